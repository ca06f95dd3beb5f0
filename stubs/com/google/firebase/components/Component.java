// Stand-in for a Firebase component (Firebase components are not served): f is the factory that
// creates its instance.
package com.google.firebase.components;

public class Component {
    public ComponentFactory f;
}
