// Stand-in for Firebase remote config's fetch (Firebase is not served; no server): reads the
// key/values of the local JSON file named by the system property "firebase.remoteconfig.file"
// and fails where there is none. A fetch within the minimum interval keeps the cached values.
package c.d.c.o.l;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class f_2 implements Continuation<ConfigContainer, Task<ConfigContainer>> {
    public static final String FILE_PROPERTY = "firebase.remoteconfig.file";
    private final ConfigFetchHandler handler;
    private final long minimumFetchInterval;

    /** headers are request headers; a local file takes none. */
    public f_2(ConfigFetchHandler handler, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchInterval = minimumFetchIntervalSeconds;
    }

    @Override
    public Task<ConfigContainer> then(Task<ConfigContainer> cached) {
        long now = System.currentTimeMillis();
        long lastFetch = handler.j.c.getLong("last_fetch_time_in_millis", -1L);
        // Firebase also requires the cached task to have succeeded and applies a backoff after
        // throttled fetches; this stub compares only the stored last fetch time with the interval.
        if (cached.getResult() != null && lastFetch >= 0 && now - lastFetch < minimumFetchInterval * 1000L) {
            return cached;
        }
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return Tasks.forException(new FileNotFoundException("No remote config file: " + path));
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            ConfigContainer.Builder builder = ConfigContainer.b();
            // Only the key/values are set; a server fetch also brings the template's metadata,
            // such as its experiments.
            builder.a = new JSONObject(bytes.toString("UTF-8"));
            ConfigContainer fetched = builder.a();
            handler.j.c.edit().putLong("last_fetch_time_in_millis", now).commit();
            return handler.h.c(fetched);
        } catch (IOException | JSONException e) {
            // Errors pass through unwrapped, where Firebase's fetch reports them as its own remote
            // config exceptions.
            return Tasks.forException(e);
        }
    }
}
