// Stand-in for FirebaseUI's EmailActivity: the e-mail sign-in host.
package com.firebase.ui.auth.ui.email;

public class EmailActivity extends L0.a_2 {
}
