/* Stand-in for the Firebase Realtime Database's DatabaseError (served nowhere for this era): the in-memory tree never cancels a listener. */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
