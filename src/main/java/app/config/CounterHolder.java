package app.config;

/**
 * EventBus event and subscription state: the chosen plan (0 or 1) that MainActivity buys.
 */
public class CounterHolder {
    public int count;

    public CounterHolder(int count) {
        this.count = count;
    }
}
