// Stand-in for Firebase Auth's internal FirebaseUser implementation: the name of the app it belongs to
// and the user's profile (uid and e-mail).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class FirebaseUserImpl extends FirebaseUser {
    public final String appName;
    public final UserInfo userInfo;

    public FirebaseUserImpl(String appName, String uid, String email) {
        this.appName = appName;
        this.userInfo = new UserInfo(uid, email);
    }

    /** The user's profile as the provider gave it. */
    public static final class UserInfo {
        public final String uid;
        public final String email;

        UserInfo(String uid, String email) {
            this.uid = uid;
            this.email = email;
        }
    }
}
