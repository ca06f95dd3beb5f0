// Stand-in for the Firebase app (Firebase is not served): the default app of the running
// application, holding the remote config component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    /** The app's components. */
    public final Components f;

    private FirebaseApp(Context context) {
        this.context = context;
        this.f = new Components(new RemoteConfigComponent(context));
    }

    /** The default app, made on first use (and again for a new application) with its context. */
    public static synchronized FirebaseApp b() {
        Context application = currentApplication();
        // Remade when the application differs; Firebase keeps one default app and throws when none
        // was initialized.
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.", e);
        }
    }

    /** Checks that the app is usable; nothing here deletes it. */
    public void a() {
    }

    public static class Components {
        private final RemoteConfigComponent remoteConfig;

        Components(RemoteConfigComponent remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /** The component of the given type; remote config is the only one. */
        public <T> T a(Class<T> type) {
            // Any other type throws ClassCastException; Firebase serves every registered
            // component.
            return type.cast(remoteConfig);
        }
    }
}
