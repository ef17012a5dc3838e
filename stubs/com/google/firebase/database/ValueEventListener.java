// Stand-in for Firebase's realtime database listener: told the value at its node (see FirebaseDatabase).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    // Never called by the stand-in: the in-memory tree has no rules and no network to fail.
    void onCancelled(DatabaseError databaseError);
}
