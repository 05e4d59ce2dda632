// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which Maven Central does
// not serve: the account signed in on this machine comes from its setting, the system properties
// ssc.account.name, ssc.account.email and ssc.account.photo (a URL; may be empty).
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount(System.getProperty("ssc.account.name", "Student"),
                System.getProperty("ssc.account.email", "student@example.com"),
                System.getProperty("ssc.account.photo", ""));
    }
}
