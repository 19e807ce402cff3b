/*
 * Lets the user submit a suggestion of the given type, with a gender choice, to the server, and
 * may show an interstitial ad after a successful submit. On submit the text is checked for
 * emptiness, a wait dialog is shown, and the request is sent asynchronously; both callbacks
 * dismiss the dialog. The ad is loaded when the view is created unless the remove-ads preference
 * is set, and it is loaded again after each shown ad is dismissed. The header and bottom
 * navigation are hidden while the fragment is resumed.
 */
package com.braravo.bestbios.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.webservice.NormalMessageResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubmitBioFragment extends Fragment {
    View view;
    String type;
    TextView page_title;


    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other one leaves.
     */
    public SubmitBioFragment() {
    }

    /**
     * type fills the page title and the suggesion_type field of the request.
     */
    public SubmitBioFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    private void initView() {
        back = view.findViewById(R.id.back);
        button = view.findViewById(R.id.button);
        addbio = view.findViewById(R.id.addbio);
        insta_id = view.findViewById(R.id.insta_id);
        boy = view.findViewById(R.id.boy);
        girl = view.findViewById(R.id.girl);
        both = view.findViewById(R.id.both);
        page_title = view.findViewById(R.id.page_title);

        // This needs view to be inflated first. The title reads SUBMIT followed by type, for
        // example SUBMIT CAPTION.
        page_title.setText("SUBMIT " + type);
    }

    ImageView back;
    MaterialButton button, boy, girl, both;
    EditText addbio, insta_id;
    /**
     * It starts as BOTH, which is sent when no gender button is tapped; a tap replaces it with
     * that button's label in upper case.
     */
    String gender = "BOTH";


    @Override
    public void onResume() {
        super.onResume();
        MainActivity.header_bar.setVisibility(View.GONE);
        MainActivity.bottom_navi.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.header_bar.setVisibility(View.VISIBLE);
        MainActivity.bottom_navi.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A page that the system recreated has only its arguments.
        type = requireArguments().getString("type");
        view = inflater.inflate(R.layout.activity_submit_bio, container, false);
        initView();
        clickConfig();
        adLoad();
        return view;
    }

    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    PrefHelper appPref;
    /**
     * adFlag is set once an ad has loaded and is never set back to false here. After a failed
     * reload it stays true, and the null check in showInterstitial then skips showing an ad.
     */
    boolean adFlag = false;

    private void showInterstitial() {

        // An ad is shown only when one is held. The callback set after show() loads a fresh ad
        // once this one is dismissed, so a later submit can show another.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity._HomeActivity);

            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adLoad();
                }
            });
        }
    }

    private void adLoad() {
        appPref = new PrefHelper(MainActivity._HomeContext);
        // When the remove-ads preference is true, nothing is initialised or loaded, and adFlag
        // stays false, so no ad is ever shown.
        if (!appPref.getRemoveAdsStatus()) {
            // The completion callback is empty, and loading starts right away without waiting for
            // it.
            MobileAds.initialize(MainActivity._HomeContext,new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            adRequest = new AdRequest.Builder().build();


            // Loading is asynchronous. mInterstitialAd is filled only in onAdLoaded, so a submit
            // that succeeds before then shows no ad.
            InterstitialAd.load(MainActivity._HomeContext, MainActivity._HomeContext.getString(R.string.interstital_unit), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    adFlag = true;
                    Log.i("ContentValues", "onAdLoaded");
                }


                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i("ContentValues", loadAdError.getMessage());
                    // A failed load clears the held ad, so showInterstitial skips the show.
                    mInterstitialAd = null;
                }
            });
        }
    }

    private void clickConfig() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity._HomeActivity.onBackPressed();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag turns to 1 when addbio is empty or holds only spaces. That field then shows
                // an error and no request is sent.
                int flag = 0;
                if (addbio.getText().toString().trim().equals("")) {
                    flag = 1;
                    addbio.setError("This Field Required");
                }

                if (flag == 0) {
                    // The wait dialog stays up until one of the two enqueue callbacks dismisses
                    // it.
                    PublicMethod.PleaseWaitShow(MainActivity._HomeContext);
                    // Headers and body fields are passed to ADD_USER_SUGGESTION as two separate
                    // maps.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("app_version", "1.3");
                    headers.put("api_accesskey", "YOUR_API_ACCESS_KEY");

                    HashMap<String, String> inputPair = new HashMap<>();
                    inputPair.put("suggesion_type", type);
                    inputPair.put("suggesion", addbio.getText().toString().trim());
                    inputPair.put("gender", gender);

                    // language_id is sent only when a language id is stored; an empty stored value
                    // leaves the field out.
                    if (!MainActivity.prefHelper.getLangId().equals("")) {
                        inputPair.put("language_id", MainActivity.prefHelper.getLangId());
                    }
                    MainActivity.apiUrls.ADD_USER_SUGGESTION(headers, inputPair).enqueue(new Callback<NormalMessageResponse>() {
                        @Override
                        public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {
                            // A failed HTTP status or an empty body skips the toast, but the
                            // dialog is still dismissed below.
                            if (response.isSuccessful() && response.body() != null) {
                                NormalMessageResponse responseData = response.body();
                                // Success needs responseCode "1" and a result of true in any
                                // letter case. Only then is the ad shown and the page closed. Any
                                // other parsed response still shows responseMsg.
                                if (responseData.responseCode.equals("1") && responseData.result.toLowerCase().equals("true")) {

                                    if (adFlag){
                                        showInterstitial();
                                    }


                                    // The page closes right after the ad is started; the ad is
                                    // shown over the activity, not this fragment.
                                    MainActivity._HomeActivity.onBackPressed();
                                }
                                PublicMethod.showToast(MainActivity._HomeContext, responseData.responseMsg);
                            }

                            PublicMethod.dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                            // A network or parsing failure only closes the dialog and logs the
                            // error, and the page stays open.
                            PublicMethod.dismissDialog();
                            Log.e("Api Exception", "Add Suggestion api", t);
                        }
                    });

                }
            }
        });

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons are reset to white before the tapped one is tinted, so only
                // one looks selected at a time.
                boy.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                girl.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                both.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                MaterialButton btn = (MaterialButton) v;
                // gender takes the tapped button's label in upper case; for example, a label of
                // Boy gives BOY.
                gender = btn.getText().toString().toUpperCase();
               btn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.black_shadow)));

            }
        };
        boy.setOnClickListener(onClick);
        girl.setOnClickListener(onClick);
        both.setOnClickListener(onClick);
    }

    public void noAction(View view) {

    }
}
