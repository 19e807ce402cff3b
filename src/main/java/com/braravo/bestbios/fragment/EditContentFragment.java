/*
 * Shows one text item in an editable box and lets the user copy, preview, share, like or save it.
 * The item is either a server item (bio, hashtag or caption) passed as JSON, or a row already
 * saved in the local message table. The constructors decode the input and put each field into the
 * fragment arguments, and onCreate reads them back, so the fields survive recreation. onCreateView
 * then binds the views, fills them according to actionType, attaches handlers and starts an
 * interstitial ad load. Saving writes a new message row and shows an ad if one is held; a
 * successful like updates the local favorites table and notifies MainActivity's event listener.
 */
package com.braravo.bestbios.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.DateUtils;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.sqlite.MessageSqlFunction;
import com.braravo.bestbios.webservice.CaptionListService;
import com.braravo.bestbios.webservice.HashTagListService;
import com.braravo.bestbios.webservice.InstabioListService;
import com.braravo.bestbios.webservice.NormalMessageResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditContentFragment extends Fragment {
    View view;
    ImageView heart, back, share, copy, show;
    TextView save;
    EditText text_content;
    TextView like_count, page_title;
    /**
     * "add" means a server item from the JSON constructor and "edit" means a saved row in data;
     * any other value fills no views, and save then only shows its toast.
     */
    String actionType = "add";
    MessageSqlFunction.MessageTableRow data;
    CaptionListService.Datum captionData;
    InstabioListService.Datum bioData;
    HashTagListService.Datum hashData;
    /**
     * Flattened copies of the server item's text, like count, id and gender, filled only on the
     * JSON path.
     */
    String dataContent, dataId, dataLike, type, gender;
    /**
     * Raw JSON of the server item, kept so that a successful like can store it in the favorites
     * table.
     */
    String jsonData;

    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other two leave, which onCreate reads.
     */
    public EditContentFragment() {
    }

    /**
     * Used for a saved row; the row goes into the arguments through putSerializable, so
     * MessageTableRow has to be Serializable.
     */
    public EditContentFragment(String actionType, MessageSqlFunction.MessageTableRow data) {
        this.actionType = actionType;
        this.data = data;
        Bundle arguments = new Bundle();
        arguments.putString("actionType", actionType);
        arguments.putSerializable("data", data);
        setArguments(arguments);
    }

    /**
     * Decodes the JSON with Gson into the class that matches type, which must not be null; a type
     * other than INSTABIO, HASHTAG or CAPTION leaves the content fields null. actionType keeps its
     * default of "add".
     */
    public EditContentFragment(String data, String type) {
        this.jsonData = data;
        this.type = type;
        switch (this.type) {
            case "INSTABIO":
                bioData = new Gson().fromJson(data, InstabioListService.Datum.class);
                dataContent = bioData.instabioText;
                dataLike = bioData.numberOfLike;
                dataId = bioData.instabioId;
                gender = bioData.instabioGender;
                break;

            case "HASHTAG":
                hashData = new Gson().fromJson(data, HashTagListService.Datum.class);
                dataContent = hashData.hashtagText;
                dataLike = hashData.numberOfLike;
                dataId = hashData.hashtagId;
                gender = hashData.hashtagGender;
                break;

            case "CAPTION":
                captionData = new Gson().fromJson(data, CaptionListService.Datum.class);
                dataContent = captionData.captionText;
                dataLike = captionData.numberOfLike;
                dataId = captionData.captionId;
                gender = captionData.captionGender;
                break;
        }
        // Only plain strings go into the arguments, and the decoded Datum objects are not saved,
        // so after recreation only these strings remain.
        Bundle arguments = new Bundle();
        arguments.putString("jsonData", jsonData);
        arguments.putString("type", type);
        arguments.putString("dataContent", dataContent);
        arguments.putString("dataLike", dataLike);
        arguments.putString("dataId", dataId);
        arguments.putString("gender", gender);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built with the empty constructor and no arguments were set;
        // the other two constructors always set them.
        Bundle arguments = requireArguments();
        // The JSON constructor stores no actionType, so it falls back to "add"; the row
        // constructor stores no jsonData, type or content strings, so those read as null.
        actionType = arguments.getString("actionType", "add");
        data = (MessageSqlFunction.MessageTableRow) arguments.getSerializable("data");
        jsonData = arguments.getString("jsonData");
        type = arguments.getString("type");
        dataContent = arguments.getString("dataContent");
        dataLike = arguments.getString("dataLike");
        dataId = arguments.getString("dataId");
        gender = arguments.getString("gender");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: views are bound first, then filled and given handlers; the ad load runs
        // again each time the view is created.
        view = inflater.inflate(R.layout.activity_edit_bio,container,false);
        _findid();
        _LoadData();
        clickSet();
        adLoad();
        return view;
    }

    private void showInterstitial() {
        // Does nothing when no ad is held: none has loaded yet, the last load failed, or the ad
        // was already shown.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity._HomeActivity);
            // The callback is set after show; on dismissal it starts a fresh load, so a later save
            // can show another ad.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adLoad();
                }
            });
            // An ad shows once; a save before the next one loads shows none.
            mInterstitialAd = null;
        }
    }
    /**
     * Becomes true after the first successful load and is not cleared here; showInterstitial still
     * checks for a held ad, so a true flag alone shows nothing.
     */
    boolean adFlag = false;
    private void adLoad() {
        // The remove-ads preference is read again on every load, so turning ads off affects each
        // load that starts afterwards.
        appPref = new PrefHelper(MainActivity._HomeContext);

        // With ads removed, nothing is initialized or loaded, so on a fresh page adFlag stays
        // false and a save never calls showInterstitial.
        if (!appPref.getRemoveAdsStatus()){
            MobileAds.initialize(MainActivity._HomeContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            adRequest = new AdRequest.Builder().build();

            // The ad unit id comes from the string resources; the callbacks either keep the loaded
            // ad or clear it on failure.
            InterstitialAd.load(MainActivity._HomeContext, getString(R.string.interstital_unit), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            adFlag = true;
                            Log.i("ContentValues", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("ContentValues", loadAdError.getMessage());
                            // Clearing the ad on failure makes showInterstitial skip, even if
                            // adFlag was set by an earlier load.
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    PrefHelper appPref;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    private void _LoadData() {
        // The action is lowercased before comparing, so "ADD" or "Edit" also match.
        if (actionType.toLowerCase().equals("add")) {
            text_content.setText(dataContent);
            // The count is shown as raw text and is parsed back as an integer when a like
            // succeeds.
            like_count.setText(dataLike);
            page_title.setText("SAVE " + type);
            // An item already in favorites is drawn as liked; clickSet also attaches no like
            // handler to it.
            if (MainActivity.favoriteSqlFunction.isServerIdExists(dataId, type)) {
                heart.setImageResource(R.drawable.ic_heart_red);
                heart.setTag("on");
            }
        } else if (actionType.toLowerCase().equals("edit")) {
            // A saved row opens with a red heart and the like count hidden, and its title comes
            // from the row's own type, for example "SAVE CAPTION".
            text_content.setText(data.text_msg);
            like_count.setVisibility(View.GONE);
            page_title.setText("SAVE " + data.msg_type);
            heart.setImageResource(R.drawable.ic_heart_red);
            heart.setTag("on");
        }
    }

    private void _findid() {
        back = view.findViewById(R.id.back);
        save = view.findViewById(R.id.save);
        share = view.findViewById(R.id.share);
        show = view.findViewById(R.id.show);
        copy = view.findViewById(R.id.copy);
        text_content = view.findViewById(R.id.text_content);
        like_count = view.findViewById(R.id.like_count);
        page_title = view.findViewById(R.id.page_title);
        heart = view.findViewById(R.id.heart);
    }

    private void clickSet() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity._HomeActivity.onBackPressed();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethod.copy(text_content.getText().toString(), MainActivity._HomeContext);
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new sheet and copies the current edited text into it, so
                // unsaved edits show up in the preview.
                View view = getLayoutInflater().inflate(R.layout.fragment_bio_view, null);
                BottomSheetDialog dialog = new BottomSheetDialog(MainActivity._HomeContext);
                dialog.setContentView(view);
                TextView text = dialog.findViewById(R.id.bottom_sheet_text);
                text.setText(text_content.getText().toString());
                dialog.show();
                dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing goes through the dialog's own back handling, the same as
                        // pressing back.
                        dialog.onBackPressed();
                    }
                });
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text_content.getText().toString());
                sendIntent.setType("text/*");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // The like handler is attached only for unliked server items at creation time; a
        // successful like removes it, so the item is liked once.
        if (actionType.toLowerCase().equals("add") && !MainActivity.favoriteSqlFunction.isServerIdExists(dataId, type)) {
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A wait dialog covers the request; both callbacks dismiss it, so it closes on
                    // success, on a server refusal and on a network failure.
                    PublicMethod.PleaseWaitShow(MainActivity._HomeContext);

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("app_version","1.3");
                    headers.put("api_accesskey","YOUR_API_ACCESS_KEY");

                    // The server is told the item's type and its server id, both taken from the
                    // arguments.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("liked_type",type);
                    params.put("liked_id",dataId);

                    MainActivity.apiUrls.LIKE_ADD_RESPONSE_CALL(headers, params).enqueue(new Callback<NormalMessageResponse>() {
                        @Override
                        public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {
                            // A non-2xx reply or an empty body skips straight to dismissing the
                            // dialog, with no toast.
                            if (response.isSuccessful() && response.body() != null) {
                                NormalMessageResponse responseData = response.body();

                                // A like counts only when responseCode is "1" and result is "true"
                                // in any case; any other reply shows the server's message and
                                // changes nothing locally.
                                if (responseData.responseCode.equals("1") && responseData.result.toLowerCase().equals("true")) {
                                    heart.setImageResource(R.drawable.ic_heart_red);
                                    heart.setTag("on");
                                    // Removing the listener stops a second like request for this
                                    // item while the page stays open.
                                    heart.setOnClickListener(null);

                                    // Expects the count text to be a plain integer, so "12"
                                    // becomes "13"; the value comes from the view, not from
                                    // dataLike.
                                    int tempLike = Integer.parseInt(like_count.getText().toString());
                                    tempLike++;
                                    like_count.setText(String.valueOf(tempLike));
                                    // Lets a registered listener elsewhere refresh its lists; this
                                    // step is skipped when none is set.
                                    if (MainActivity.eventListener != null) MainActivity.eventListener.onEvent("LIKE add refresh");

                                    // Stores row id 0, the server id, the raw JSON, the type and a
                                    // day-month-year 24-hour timestamp, so isServerIdExists finds
                                    // the item next time and the heart opens red.
                                    MainActivity.favoriteSqlFunction.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0,
                                            dataId,jsonData,type,DateUtils.getStringDate("dd-MM-yyyy HH:mm")));
                                }
                                PublicMethod.showToast(MainActivity._HomeContext,responseData.responseMsg);
                            }
                            PublicMethod.dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                            PublicMethod.dismissDialog();
                            Log.e("Api Exception", "Add Like Api", t);
                        }
                    });
                }
            });
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each save inserts a new row with id 0 and the current time, in edit mode too;
                // the edited text is stored, while the server id, type and gender come from the
                // source item or row.
                if (actionType.toLowerCase().equals("add")) {
                    MainActivity.dataSqlFunction.insertRow(new MessageSqlFunction.MessageTableRow(0, dataId, type, text_content.getText().toString(),
                            DateUtils.getStringDate("dd-MM-yyyy HH:mm"), gender));
                } else if (actionType.toLowerCase().equals("edit")) {
                    MainActivity.dataSqlFunction.insertRow(new MessageSqlFunction.MessageTableRow(0, data.apiid, data.msg_type, text_content.getText().toString(),
                            DateUtils.getStringDate("dd-MM-yyyy HH:mm"), data.boy_girl));
                }
                // The toast shows whichever branch ran, including when neither did.
                PublicMethod.showToast(MainActivity._HomeContext, "Message Save!");

                // An ad appears only once a load has succeeded on this page and an ad is still
                // held.
                if (adFlag) showInterstitial();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same bar handling as on the contact page: hidden while resumed and restored in
        // onPause.
        MainActivity.header_bar.setVisibility(View.GONE);
        MainActivity.bottom_navi.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.header_bar.setVisibility(View.VISIBLE);
        MainActivity.bottom_navi.setVisibility(View.VISIBLE);
    }
}
