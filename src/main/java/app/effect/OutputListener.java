/*
 * Receives texture ids, an on/off switch and lists of float point arrays.
 */
package app.effect;

import java.util.List;

public interface OutputListener {
    void setTextures(int... textures);

    void setEnabled(boolean enabled);

    void setPoints(List<float[]> pointsList);

}
