// Stand-in for the consent SDK's request parameters (UMP is not served).
package com.google.android.ump;

public class ConsentRequestParameters {
    /** Whether the user is under the age of consent. */
    public final boolean a;

    public ConsentRequestParameters(Builder builder) {
        this.a = builder.a;
    }

    public static class Builder {
        public boolean a;
    }
}
