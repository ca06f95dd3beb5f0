package app.effect;

import java.util.ArrayList;

public class RenderConfig {

    /**
     * Both lists stay null until assigned.
     */
    public ArrayList<float[]> vertices;

    public ArrayList<Integer> indices;

    public boolean flip;
}
