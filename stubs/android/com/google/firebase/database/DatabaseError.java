// Stand-in for Firebase's realtime database (com.google.firebase:firebase-database), which no
// public registry serves: why a read failed.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
