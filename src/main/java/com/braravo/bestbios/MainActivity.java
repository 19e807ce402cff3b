/*
 * Home screen with a side drawer, a top bar (search, language and gender controls), a bottom tab
 * bar, two fragment containers and interstitial ads. onCreate fills the static shared state
 * (context, preferences, SQLite helpers, API client), starts ad loading, binds views, requests the
 * language list and wires listeners. Gender and language choices are written to preferences and
 * announced through the static eventListener. Closing either choice dialog shows a loaded
 * interstitial, and dismissing that ad loads the next one. The stored remove-ads flag decides
 * whether ads load and whether the drawer offers Remove Ads.
 */
package com.braravo.bestbios;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.fragment.BottomTabClick;
import com.braravo.bestbios.fragment.ContactFragment;
import com.braravo.bestbios.fragment.Favorite;
import com.braravo.bestbios.fragment.Privacy;
import com.braravo.bestbios.fragment.RemoveAdsFragment;
import com.braravo.bestbios.fragment.SaveBio;
import com.braravo.bestbios.function.EventListener;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.helper.DataModel;
import com.braravo.bestbios.helper.adapter.DrawerItemCustomAdapter;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.sqlite.MessageSqlFunction;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.ApiHendler.RequestClient;
import com.braravo.bestbios.webservice.LanguageResponse;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private TextView select_gender;
    /**
     * Static listener assigned outside this class; it receives the strings "Search Close Refresh",
     * "GENDER refresh" and "refresh". The search and gender paths call it without a null check.
     */
    public static EventListener eventListener;
    public static PrefHelper prefHelper;
    /**
     * Static references to the current activity, so other classes can reach it without being
     * passed one; each onCreate overwrites them.
     */
    public static Context _HomeContext;
    public static AppCompatActivity _HomeActivity;
    public static MessageSqlFunction dataSqlFunction;
    public static FavoriteSqlFunction favoriteSqlFunction;
    private ImageView translet,open_close;
    public static SearchView search;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;
    /**
     * Stays null until the language request succeeds; while it is null the translate button does
     * nothing.
     */
    public static LanguageResponse languageResponse;
    public static FrameLayout header_bar;
    public static BottomNavigationView bottom_navi;
    public static ApiUrls apiUrls;
    /**
     * Becomes true after the first successful ad load and is never reset, so showInterstitial also
     * checks the ad itself for null.
     */
    boolean adFlag=false;
    /**
     * A separate PrefHelper that adLoad rebuilds on every call, apart from the static prefHelper.
     */
    PrefHelper appPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: prefHelper must exist before findid reads the gender, apiUrls before
        // _LoadLang, and findid must bind the views before eventConfig attaches listeners to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        _HomeContext = MainActivity.this;
        _HomeActivity = MainActivity.this;
        prefHelper = new PrefHelper(MainActivity.this);
        favoriteSqlFunction = new FavoriteSqlFunction(MainActivity.this);
        dataSqlFunction=new MessageSqlFunction(MainActivity.this);
        apiUrls = RequestClient.getClient().create(ApiUrls.class);
        adLoad();
        findid();
        _LoadLang();
        eventConfig();
    }
    /**
     * Shows the pending ad once. Its dismiss callback calls adLoad, so the next dialog close has a
     * fresh ad to show when the load has finished.
     */
    private void showInterstitial() {

        if (mInterstitialAd != null) {
            mInterstitialAd.show(_HomeActivity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adLoad();
                }
            });
            // An ad shows once; a dialog closed before the next one loads shows none.
            mInterstitialAd = null;
        }

    }

    /**
     * When ads are not removed, initializes the ads SDK and loads an interstitial into
     * mInterstitialAd. It runs at startup and again after every dismissed ad. A failed load leaves
     * the field null, and nothing shows until a later load succeeds.
     */
    private void adLoad() {
        appPref=new PrefHelper(_HomeContext);
        if (!appPref.getRemoveAdsStatus()){
            Log.e("DEBUG Code","getRemoveAdsStatus");
            MobileAds.initialize(_HomeContext, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(_HomeContext,getString(R.string.interstital_unit), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            adFlag=true;
                            Log.e("DEBUG Code","onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("DEBUG Code",loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });
        }

    }

    /**
     * Attaches every view listener and then loads the INSTABIO tab into home_container as the
     * starting screen.
     */
    private void eventConfig() {
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }

        });
        open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens the drawer when it is closed and closes all drawers when
                // it is open.
                if (mDrawerLayout.isDrawerOpen(mDrawerList)){
                    mDrawerLayout.closeDrawers();
                }
                else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
            }
        });
        translet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language dialog can only open once the language list has arrived.
                if (languageResponse!=null){
                    showAlertDialog();
                }

            }
        });
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                eventListener.onEvent("Search Close Refresh");
                return false;
            }
        });
        select_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on each tap. Each of the three buttons stores BOY, GIRL or
                // BOTH under "Gender", updates the label from getGender and sends "GENDER
                // refresh".
                final Dialog dialog = new Dialog(_HomeContext);
                dialog.setContentView(R.layout.selectgender);
                MaterialButton boy = dialog.findViewById(R.id.boy);
                MaterialButton girl = dialog.findViewById(R.id.girl);
                MaterialButton both = dialog.findViewById(R.id.both);
                boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefHelper.setString("Gender", "BOY");
                        dialog.dismiss();
                        select_gender.setText(prefHelper.getGender());
                        eventListener.onEvent("GENDER refresh");
                    }
                });
                girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefHelper.setString("Gender", "GIRL");
                        dialog.dismiss();
                        select_gender.setText(prefHelper.getGender());
                        eventListener.onEvent("GENDER refresh");
                    }
                });
                both.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefHelper.setString("Gender", "BOTH");
                        dialog.dismiss();
                        select_gender.setText(prefHelper.getGender());
                        eventListener.onEvent("GENDER refresh");
                    }
                });
                // Runs on any dismissal, including back or outside taps, so an ad can follow even
                // when no gender was picked.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                            Log.e("DEBUG Code","Load ads");
                            if (adFlag){
                                showInterstitial();
                            }
                    }
                });
                dialog.show();
            }
        });
        bottom_navi.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each tab id maps to a content key for BottomTabClick; the chosen tab replaces
                // the content of home_container.
                BottomTabClick bottomTabClick=null;
                switch (item.getItemId()) {
                    case R.id.bio:
                        bottomTabClick= new BottomTabClick("INSTABIO");
                        break;

                    case R.id.hastag:
                        bottomTabClick= new BottomTabClick("HASHTAG");
                        break;

                    case R.id.caption:
                        bottomTabClick= new BottomTabClick("CAPTION");
                        break;

                }

                PublicMethod._HomeFragment(_HomeActivity, R.id.home_container,bottomTabClick);
                return true;
            }
        });
        // Startup default, so the home container has content before any tab is tapped.
        PublicMethod._HomeFragment(_HomeActivity, R.id.home_container,new BottomTabClick("INSTABIO"));
    }

    /**
     * Binds the views, shows the stored gender and fills the drawer. The list has 7 entries when
     * ads are removed and 8 otherwise, with Remove Ads last, so position 7 exists only while ads
     * are active.
     */
    private void findid() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        search = findViewById(R.id.search);
        translet=findViewById(R.id.translet);
        open_close=findViewById(R.id.open_close);
        header_bar=findViewById(R.id.header_bar);
        select_gender=findViewById(R.id.select_gender);
        bottom_navi=findViewById(R.id.bottom_navi);
        select_gender.setText(prefHelper.getGender());
        if (prefHelper.getRemoveAdsStatus()){
            DataModel[] drawerItem = new DataModel[7];
            drawerItem[0] = new DataModel(R.drawable.drawer_banner, "Top Banner");
            drawerItem[1] = new DataModel(R.drawable.ic_favorites, "My Favorites");
            drawerItem[2] = new DataModel(R.drawable.ic_save_file_option, "My Save Bios");
            drawerItem[3] = new DataModel(R.drawable.ic_comment, "Contact Us");
            drawerItem[4] = new DataModel(R.drawable.ic_share, "Share app");
            drawerItem[5] = new DataModel(R.drawable.ic_rate, "Rate app");
            drawerItem[6] = new DataModel(R.drawable.ic_privacy, "Privacy Policy");
            DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.listview, drawerItem);
            mDrawerList.setAdapter(adapter);
        }else {
            DataModel[] drawerItem = new DataModel[8];
            drawerItem[0] = new DataModel(R.drawable.drawer_banner, "Top Banner");
            drawerItem[1] = new DataModel(R.drawable.ic_favorites, "My Favorites");
            drawerItem[2] = new DataModel(R.drawable.ic_save_file_option, "My Save Bios");
            drawerItem[3] = new DataModel(R.drawable.ic_comment, "Contact Us");
            drawerItem[4] = new DataModel(R.drawable.ic_share, "Share app");
            drawerItem[5] = new DataModel(R.drawable.ic_rate, "Rate app");
            drawerItem[6] = new DataModel(R.drawable.ic_privacy, "Privacy Policy");
            drawerItem[7] = new DataModel(R.drawable.ic_premium, "Remove Ads");
            DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.listview, drawerItem);
            mDrawerList.setAdapter(adapter);
        }

    }

    /**
     * Requests the language list. Only a response with responseCode "1" and result "true"
     * (case-insensitive) is stored in the static languageResponse. Any other body shows its
     * responseMsg as a toast. A non-success HTTP status or empty body changes nothing, and on both
     * the response and failure paths PublicMethod.dismissDialog is called.
     */
    private void _LoadLang() {
        HashMap<String, String> param = new HashMap<>();
        param.put("app_version", "1.3");
        param.put("api_accesskey", "API_ACCESS_KEY_PLACEHOLDER");
        HashMap<String, String> header = new HashMap<>();

        apiUrls.LANGUAGE_RESPONSE_CALL(param, header).enqueue(new Callback<LanguageResponse>() {
            @Override
            public void onResponse(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    LanguageResponse languageResponse = response.body();
                    if (languageResponse.responseCode.equals("1") && languageResponse.result.toLowerCase().equals("true")) {
                        MainActivity.languageResponse = response.body();
                    } else {
                        PublicMethod.showToast(_HomeContext, languageResponse.responseMsg);
                    }
                }
                PublicMethod.dismissDialog();
            }

            @Override
            public void onFailure(Call<LanguageResponse> call, Throwable t) {
                PublicMethod.dismissDialog();
                Log.e("Api Exception", "Language Api", t);
            }
        });
    }

    /**
     * Lists "All" followed by each language name, and preselects the row whose languageId matches
     * the stored id. Example: data en (id "3") and fr (id "5") with stored "5" gives rows All, en,
     * fr and checked 2.
     */
    private void showAlertDialog() {
        List<String> items = new ArrayList<>();
        items.add("All");
        for (LanguageResponse.Datum datum : languageResponse.data) {
            items.add(datum.language);
        }
        String LANG[] = TextUtils.join(",", items).split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Language Select");
        // The checked row is the stored language's place in the list, with 0 meaning All.
        int checked = 0;
        for (int i = 0; i < languageResponse.data.size(); i++) {
            if (languageResponse.data.get(i).languageId.equals(prefHelper.getLangId())) checked = i + 1;
        }
        // Picking a row first clears Lag_id and then stores the id of the language with that name.
        // Picking All matches no datum, so Lag_id stays empty. The dialog then closes and
        // listeners get "refresh".
        builder.setSingleChoiceItems(LANG, checked, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                prefHelper.setString("Lag_id", "");
                Toast.makeText(MainActivity.this, items.get(item), Toast.LENGTH_LONG).show();
                for (LanguageResponse.Datum datum : languageResponse.data) {
                    if (items.get(item).equals(datum.language)) {
                        prefHelper.setString("Lag_id", datum.languageId);
                        break;
                    }
                }
                dialog.cancel();
                if (eventListener!=null){
                    eventListener.onEvent("refresh");
                }
            }
        });
        // Fires on any close of the language dialog and shows an ad if one has loaded.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (adFlag){
                    showInterstitial();
                }
            }
        });
        AlertDialog languageDialog = builder.create();
        // Outside taps do not close it; a pick or back does.
        languageDialog.setCanceledOnTouchOutside(false);
        languageDialog.show();
    }

    /**
     * Maps a drawer row to an action. Rows 1, 2, 3, 6 and 7 (7 only while ads are active) load a
     * fragment into content_frame and close the drawer. Share and rate start other screens, and
     * row 0 (the banner) does nothing. Every row that leaves fragment null keeps the drawer open
     * and writes the error log line.
     */
    private void selectItem(int position) {
        Fragment fragment = null;
        Intent share;
        switch (position) {
            case 1:
                fragment = new Favorite();
                break;
            case 2:
                fragment = new SaveBio();
                break;
            case 3:
                fragment=new ContactFragment();
                break;
            case 4:
                // The share intent is limited to the WhatsApp package and carries the app's store
                // page link.
                share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share using"));
                break;
            case 5:
                PublicMethod.RateUs(this);
                break;
            case 6:
                fragment=new Privacy();
                break;
            case 7:
                if (!prefHelper.getRemoveAdsStatus()){
                    fragment=new RemoveAdsFragment();
                }
                break;

        }
        if (fragment != null) {
            PublicMethod._LoadFragment(_HomeActivity, R.id.content_frame, fragment, fragment.getClass().getName());
            mDrawerList.setItemChecked(position, false);
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

}
