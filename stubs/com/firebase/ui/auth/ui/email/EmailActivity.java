// Stand-in for FirebaseUI Auth's EmailActivity: the e-mail sign-in host.
package com.firebase.ui.auth.ui.email;

import com.firebase.ui.auth.ui.AppCompatBase;

public class EmailActivity extends AppCompatBase {
}
