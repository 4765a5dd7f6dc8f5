// Stand-in for Firebase (needs Google Play services and Google's servers, which these machines lack): the
// app's Firebase entry; there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
