/*
 * Declares reading a state, getting a render configuration, and resetting.
 */
package app.effect;

public interface EffectController
{
    int getState();

    RenderConfig getShape();

    void reset();
}
