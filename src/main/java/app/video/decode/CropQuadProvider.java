package app.video.decode;

/**
 * Supplies the current clip's crop quad to VideoRenderer. Either method may return null, which keeps
 * the renderer's previous coordinates.
 */
public interface CropQuadProvider {

    float[] getVertices(int width, int height);

    float[] getTextureCoords();
}
