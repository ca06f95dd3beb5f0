package app.config;

/**
 * EventBus event: the rate dialog's rated flag, stored by MainActivity as isRated.
 */
public class FlagHolder {
    public final boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
