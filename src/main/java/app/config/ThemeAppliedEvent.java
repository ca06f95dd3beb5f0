/*
 * Immutable holder of one string path, stored exactly as given, null included.
 */
package app.config;

/**
 * EventBus event carrying the applied theme's video path.
 */
public class ThemeAppliedEvent {
    public final String path;

    public ThemeAppliedEvent(String path) {
        this.path = path;
    }
}
