// Stand-in for Firebase's realtime database (com.google.firebase:firebase-database), which no
// public registry serves. Its values live in the replacement server's store; see DatabaseReference.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
