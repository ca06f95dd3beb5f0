/*
 * Immutable one-flag event whose value is fixed at construction in a public final field.
 */
package app.config;

/**
 * EventBus event: the rate dialog's rated flag, stored by MainActivity as isRated.
 */
public class RatedEvent {
    public final boolean rated;

    public RatedEvent(boolean rated) {
        this.rated = rated;
    }
}
