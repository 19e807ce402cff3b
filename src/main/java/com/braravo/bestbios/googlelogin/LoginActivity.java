/*
 * Signs the user in through GoogleLogin and then registers that account with the app's server. A
 * tap on the button starts loginByActivity, and its LoginResponse callback hands back the account
 * data. That data is posted to the login endpoint, and an accepted reply saves the ids and user
 * details in PrefHelper before MainActivity replaces this screen. GoogleLogin is created in
 * onCreate, started in onStart and given every activity result, so it must exist before either of
 * those runs.
 */
package com.braravo.bestbios.googlelogin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.ApiHendler.RequestClient;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    GoogleLogin googleLogin;
    PrefHelper prefHelper;
    MaterialButton login_btn;

    /**
     * Retrofit interface created from RequestClient's client in onCreate and used for the login
     * request.
     */
    public ApiUrls apiUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created here because onStart calls start on it and onActivityResult reads its handler,
        // and both run after onCreate.
        googleLogin = new GoogleLogin(this, this);
        prefHelper = new PrefHelper(this);
        apiUrls = RequestClient.getClient().create(ApiUrls.class);

        login_btn = findViewById(R.id.login_btn);

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleLogin();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        googleLogin.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on as it arrives, whatever its request code, to the handler
        // GoogleLogin exposes.
        googleLogin.getOnResultSet().onActivityResult(requestCode, resultCode, data);
    }

    private void googleLogin() {

        googleLogin.loginByActivity(LoginActivity.this, new LoginResponse() {
            @Override
            public void result(final SocialLoginData data) {

                // The wait dialog opens before the request, and both onResponse and onFailure
                // dismiss it.
                PublicMethod.PleaseWaitShow(LoginActivity.this);

                final HashMap<String, String> header = new HashMap<>();
                header.put("app_version","1.3");
                header.put("api_accesskey","YOUR_API_ACCESS_KEY");

                HashMap<String, String> params = new HashMap<>();
                params.put("google_id", data.acId);
                params.put("user_first_name", data.fname);
                params.put("user_last_name", data.lname);
                // A missing photo URL is sent as an empty string, so the user_image field is
                // always present.
                params.put("user_image", data.photoUrl != null ? data.photoUrl : "");
                params.put("user_email", data.email);
                params.put("device_type", "A");

                // The fully qualified type is needed because the webservice reply class has the
                // same simple name as this package's LoginResponse callback.
                apiUrls.LOGIN_RESPONSE_CALL(header, params).enqueue(new Callback<com.braravo.bestbios.webservice.LoginResponse>() {
                    @Override
                    public void onResponse(Call<com.braravo.bestbios.webservice.LoginResponse> call, Response<com.braravo.bestbios.webservice.LoginResponse> response) {
                        // The dialog is closed first, so it goes away on every reply: accepted,
                        // refused, non-2xx or with an empty body.
                        PublicMethod.dismissDialog();
                        if(response.isSuccessful() && response.body() != null){

                            com.braravo.bestbios.webservice.LoginResponse loginResponse = response.body();

                            // Both checks must pass. Otherwise the server's message is shown as a
                            // toast, while a non-2xx reply or an empty body shows nothing.
                            if (loginResponse.responseCode.equals("1") && loginResponse.result.toLowerCase().equals("true")){
                                // Three values are saved: the login id from the sign-in data, the
                                // server's userId under USER_ID, and the whole data object as JSON
                                // under USER_JSON_DETAILS.
                                prefHelper.setLoginId(data.acId);
                                prefHelper.setString("USER_ID",loginResponse.data.userId);
                                prefHelper.setString("USER_JSON_DETAILS",new Gson().toJson(loginResponse.data));

                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(i);
                                // Finishing removes the login screen, so going back from
                                // MainActivity does not return here.
                                finish();
                            }else {
                                PublicMethod.showToast(LoginActivity.this, loginResponse.responseMsg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<com.braravo.bestbios.webservice.LoginResponse> call, Throwable t) {
                        // On a network or parse failure the error is only logged, and the user
                        // stays on this screen.
                        Log.e("Api Exception","Login Api",t);
                        PublicMethod.dismissDialog();
                    }
                });
            }
        });
    }
}
