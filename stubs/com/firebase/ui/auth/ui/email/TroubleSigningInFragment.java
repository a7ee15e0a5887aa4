// Stand-in for FirebaseUI Auth's TroubleSigningInFragment.
package com.firebase.ui.auth.ui.email;

import android.os.Bundle;

public class TroubleSigningInFragment {
    public void setArguments(Bundle args) {
    }
}
