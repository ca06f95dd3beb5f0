/*
 * Carries no data, because the constructor discards its int argument, so receivers react to the
 * event type alone.
 */
package app.config;

/**
 * EventBus event posted once a purchase flow starts; it closes the subscription screen.
 */
public class CloseSubscriptionEvent {
    public CloseSubscriptionEvent(int size) {
    }
}
