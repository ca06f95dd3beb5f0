// Stand-in for Firebase remote config's listener call (Firebase is not served): tells a listener
// that a key's activated value was read.
package c.d.c.o.l;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class i implements Runnable {
    private final BiConsumer<String, ConfigContainer> listener;
    private final String key;
    private final ConfigContainer configs;

    public i(BiConsumer<String, ConfigContainer> listener, String key, ConfigContainer configs) {
        this.listener = listener;
        this.key = key;
        this.configs = configs;
    }

    @Override
    public void run() {
        listener.accept(key, configs);
    }
}
