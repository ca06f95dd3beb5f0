package com.google.firebase.storage.network;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Firebase Storage's NetworkRequest: only the constructor its subclasses call. No
 * request is ever sent.
 */
public abstract class NetworkRequest {
    public NetworkRequest(Uri storageUri, Context context) {
    }
}
