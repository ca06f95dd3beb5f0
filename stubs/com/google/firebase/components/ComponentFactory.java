// Stand-in for Firebase's component factory (Firebase components are not served): the one member that
// app/tracing/TracedComponentFactory implements.
package com.google.firebase.components;

public interface ComponentFactory {
    Object a(ComponentContainer container);
}
