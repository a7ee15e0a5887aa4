// Stand-in for FirebaseUI Auth's AuthMethodPickerActivity: the sign-in method picker screen.
package com.firebase.ui.auth.ui.idp;

import com.firebase.ui.auth.ui.AppCompatBase;

public class AuthMethodPickerActivity extends AppCompatBase {
}
