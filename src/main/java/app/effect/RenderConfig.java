/*
 * Groups vertex float arrays, a texture id list and a flip flag.
 */
package app.effect;

import java.util.ArrayList;

public class RenderConfig {

    public ArrayList<float[]> vertices;

    public ArrayList<Integer> textureIds;

    public boolean flip;
}
