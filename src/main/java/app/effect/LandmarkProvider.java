package app.effect;

/**
 * Two lifecycle hooks that take no arguments and return nothing.
 */
public interface LandmarkProvider {

    void prepare();

    void reset();
}
