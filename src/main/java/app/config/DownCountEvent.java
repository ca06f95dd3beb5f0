/*
 * Immutable holder of one int, set once by the constructor and read through the public final
 * field.
 */
package app.config;

/**
 * EventBus event carrying the day's download count.
 */
public class DownCountEvent {
    public final int value;

    public DownCountEvent(int value) {
        this.value = value;
    }
}
