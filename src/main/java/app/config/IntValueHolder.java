package app.config;

/**
 * EventBus event carrying the day's download count.
 */
public class IntValueHolder {
    public final int value;

    public IntValueHolder(int value) {
        this.value = value;
    }
}
