// Stand-in for Firebase's realtime database (com.google.firebase:firebase-database), which no
// public registry serves: the value read at a path.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value (String, Number, Boolean, or org.json object/array), or null when there is none. */
    public Object getValue() {
        return value;
    }
}
