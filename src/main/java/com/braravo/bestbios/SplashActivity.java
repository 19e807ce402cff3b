/*
 * Launch screen that asks for storage, network and camera permissions, then asks the server
 * whether this user has removed ads and saves the answer in preferences. After a short delay it
 * opens the intro, login or main screen. Control runs from onCreate through checkPermission, the
 * permission prompt and its result, then callCheckRemoveAds and openNext. MainActivity later reads
 * the remove-ads flag it writes.
 */
package com.braravo.bestbios;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.googlelogin.LoginActivity;
import com.braravo.bestbios.introfragment.IntroMyActivity;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.ApiHendler.RequestClient;
import com.braravo.bestbios.webservice.NormalMessageResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    PrefHelper prefHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefHelper = new PrefHelper(SplashActivity.this);
        checkPermission();
    }

    /**
     * Below API 21 there is no prompt, so the ad check starts at once.
     */
    void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestPermissionDialog();
        } else {
            callCheckRemoveAds();
        }
    }

    private void requestPermissionDialog() {
        // Requests all five permissions when any of them has no rationale pending, which includes
        // the first launch. Request code 6 ties the answer to onRequestPermissionsResult.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.INTERNET) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE) ||
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.CAMERA},
                    6
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // Only the first result, write storage, decides the outcome. Denial or an empty result
            // closes this activity and those below it in the task.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCheckRemoveAds();
            } else {
                ActivityCompat.finishAffinity(this);
            }
        }
    }

    private void callCheckRemoveAds() {
        ApiUrls apiUrls = RequestClient.getClient().create(ApiUrls.class);
        HashMap<String, String> param = new HashMap<>();
        param.put("app_version", "1.3");
        param.put("api_accesskey", "API_ACCESS_KEY_PLACEHOLDER");
        HashMap<String, String> header = new HashMap<>();
        // The server identifies the user by the stored USER_ID, sent as a header.
        header.put("user_id", prefHelper.getString("USER_ID"));
        apiUrls.REMOVE_ADS_CHECK_CALL(header, param).enqueue(new Callback<NormalMessageResponse>() {
            @Override
            public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {
                // A non-success status or empty body leaves the stored flag as it was, but
                // navigation still goes ahead.
                if (response.isSuccessful() && response.body() != null) {
                    NormalMessageResponse normalMessageResponse = response.body();
                    // Ads count as removed only when result is "true" in any case and responseCode
                    // is "1"; every other body clears the flag.
                    if (normalMessageResponse.result.toLowerCase().equals("true") && normalMessageResponse.responseCode.equals("1")) {
                        prefHelper.setRemoveAdsStatus(true);
                    } else {
                        prefHelper.setRemoveAdsStatus(false);
                    }
                }
                openNext();
            }

            @Override
            public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                // A network failure keeps the previously stored flag and still moves on.
                Log.e("Api Exception", "Check remove ads Api", t);
                openNext();
            }

        });
    }

    private void openNext() {
        // Waits 1200 ms on this thread's looper before choosing the next screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // The intro is shown once, since INTRO_FLG is set false before leaving. Later
                // launches go to login when no login id is stored, and to MainActivity otherwise.
                if (prefHelper.showIntro()) {
                    intent = new Intent(SplashActivity.this, IntroMyActivity.class);
                    prefHelper.setBoolean("INTRO_FLG", false);
                } else {
                    if (prefHelper.getLoginId().equals("")) {
                        intent = new Intent(SplashActivity.this, LoginActivity.class);
                    } else {
                        intent = new Intent(SplashActivity.this, MainActivity.class);
                    }
                }
                startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                finish();
            }
        }, 1200);
    }
}
