// Stand-in for Firebase's realtime database (com.google.firebase:firebase-database), which no
// public registry serves.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
