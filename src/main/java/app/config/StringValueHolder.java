package app.config;

/**
 * EventBus event carrying the applied theme's video path.
 */
public class StringValueHolder {
    public final String text;

    public StringValueHolder(String text) {
        this.text = text;
    }
}
