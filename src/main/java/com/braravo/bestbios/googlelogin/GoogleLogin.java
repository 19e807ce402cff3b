package com.braravo.bestbios.googlelogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.Objects;

/**
 * Google sign-in for the login screen: it keeps the account Google still has signed in, or lets
 * the user choose one, and hands it on as SocialLoginData.
 */
public class GoogleLogin {
    private static final int RC_SIGN_IN = 9001;

    private final Context context;
    private final GoogleSignInClient googleSignInClient;
    private GoogleSignInAccount account;
    private LoginResponse loginResponse;

    public GoogleLogin(Context context, Activity activity) {
        this.context = context;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    /**
     * Checks the sign-in state; called each time the login screen starts.
     */
    public void start() {
        account = GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Hands on the signed-in account at once, else opens Google's account chooser and hands on
     * the chosen account when its result comes back.
     */
    public void loginByActivity(Activity activity, LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
        if (account != null) {
            loginResponse.result(toLoginData(account));
        } else {
            activity.startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    /**
     * Takes the activity results the login screen forwards; a cancelled or failed sign-in calls
     * nothing back.
     */
    public OnResultSet getOnResultSet() {
        return new OnResultSet() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode != RC_SIGN_IN || loginResponse == null) {
                    return;
                }
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                if (task.isSuccessful()) {
                    account = task.getResult();
                    loginResponse.result(toLoginData(account));
                } else {
                    Log.e("GoogleLogin", "Sign-in failed", task.getException());
                }
            }
        };
    }

    /**
     * Names and email are empty, not null, where the account has none; the photo stays null.
     */
    private static SocialLoginData toLoginData(GoogleSignInAccount account) {
        SocialLoginData data = new SocialLoginData();
        data.acId = account.getId();
        data.fname = Objects.toString(account.getGivenName(), "");
        data.lname = Objects.toString(account.getFamilyName(), "");
        data.email = Objects.toString(account.getEmail(), "");
        data.photoUrl = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null;
        return data;
    }
}
