/*
 * Stand-in for Google Sign-In (a sign-in service that can't be had here): just the members that
 * the app's GoogleLogin calls. The sign-in intent is answered by whoever plays the account chooser
 * (a run or a test) with a result intent whose extras "id", "email", "given_name", "family_name"
 * and "photo_url" describe the chosen account; a result without "id" is a failed sign-in. The
 * last account signed in is kept in the app's preferences and reported as still signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences store = store(context);
        if (!store.contains("id")) {
            return null;
        }
        return new GoogleSignInAccount(store.getString("id", null), store.getString("email", null),
                store.getString("given_name", null), store.getString("family_name", null),
                store.getString("photo_url", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new Exception("Sign-in cancelled or failed"));
        }
        SharedPreferences.Editor editor = store(appContext).edit();
        for (String key : new String[]{"id", "email", "given_name", "family_name", "photo_url"}) {
            editor.putString(key, data.getStringExtra(key));
        }
        editor.apply();
        return new Task<>(getLastSignedInAccount(appContext), null);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
