/*
 * Carries no data, because the int passed to the constructor is discarded.
 */
package app.config;

/**
 * EventBus event from the preview's done button: the home screen checks the rate prompt.
 */
public class PreviewDoneEvent {
    public PreviewDoneEvent(int value) {
    }
}
