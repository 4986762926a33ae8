/* Stand-in for the Firebase Realtime Database's ValueEventListener (served nowhere for this era). */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
