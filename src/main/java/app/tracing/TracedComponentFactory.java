/*
 * Creates a component's instance inside an android.os.Trace section labelled with the given name,
 * so that the creation shows up in system traces.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.ComponentMonitor;

public final class TracedComponentFactory implements ComponentFactory {
    public final Component component;
    public final String name;

    public TracedComponentFactory(String str, Component component) {
        this.name = str;
        this.component = component;
    }

    @Override
    public final Object a(ComponentContainer componentContainer) {
        String str = this.name;
        Component component = this.component;
        int i = ComponentMonitor.b;
        try {
            Trace.beginSection(str);
            return component.f.a(componentContainer);
        } finally {
            Trace.endSection();
        }
    }
}
