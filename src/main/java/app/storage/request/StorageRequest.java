/*
 * Base request type that passes null for both NetworkRequest constructor arguments.
 */
package app.storage.request;

import com.google.firebase.storage.network.NetworkRequest;

public abstract class StorageRequest extends NetworkRequest {
    protected StorageRequest() {
        super(null, null);
    }
}
