// Stand-in for Firebase's component container (Firebase components are not served): passed through
// to a component's factory.
package com.google.firebase.components;

public interface ComponentContainer {
}
