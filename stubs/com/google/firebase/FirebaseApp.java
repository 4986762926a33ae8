/* Stand-in for Firebase's FirebaseApp (Google's service can't run here): set-up is a no-op. */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
