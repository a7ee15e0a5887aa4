// Stand-in for Google Sign-In's GoogleSignInOptions: what the sign-in asks for (scopes, ID token, client id).
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleSignInOptions {
    /** Scopes: r openid, s profile, t games lite, u games. */
    public static final Scope r = new Scope("openid");
    public static final Scope s = new Scope("profile");
    public static final Scope t = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope u = new Scope("https://www.googleapis.com/auth/games");
    /** The default sign-in options. */
    public static final GoogleSignInOptions q = new GoogleSignInOptions(3, new ArrayList<>(List.of(s)), null,
            false, false, false, null, null, new HashMap<>(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String m;
    public final String n;
    public final ArrayList<Object> o;
    public final String p;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, HashMap extensions, String logSessionId) {
        this.a = version;
        this.b = scopes;
        this.c = account;
        this.d = idTokenRequested;
        this.e = serverAuthCodeRequested;
        this.f = forceCodeForRefreshToken;
        this.m = serverClientId;
        this.n = hostedDomain;
        this.o = new ArrayList<>(extensions.values());
        this.p = logSessionId;
    }

    /** The extensions list as a map keyed by position. */
    public static HashMap q(List extensions) {
        HashMap<Integer, Object> map = new HashMap<>();
        if (extensions != null) {
            for (int i = 0; i < extensions.size(); i++) {
                map.put(i, extensions.get(i));
            }
        }
        return map;
    }
}
