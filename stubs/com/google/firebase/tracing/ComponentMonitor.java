// Stand-in for Firebase's component tracing monitor (not served): the static field that
// app/tracing/TracedComponentFactory reads.
package com.google.firebase.tracing;

public class ComponentMonitor {
    public static int b;
}
