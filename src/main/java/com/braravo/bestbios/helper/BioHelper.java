/*
 * Fetches instabio entries from the list endpoint and shows them as rows in a LinearLayout, one
 * row per entry. A call to _LoadData with a null pagination clears the list and starts the refresh
 * spinner; any other value keeps the current rows and appends the new ones. Each current reply
 * runs _LoadView once per item, and each call inflates a row_bio view, wires its share, view,
 * edit, like and copy actions and appends it. On load, the local favorite table decides whether a
 * row's heart starts as liked, and a like the server accepts is added to that table. Gender and
 * language filters are read from MainActivity.prefHelper, and the view fields live in
 * HelperVariable.
 */
package com.braravo.bestbios.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.fragment.EditContentFragment;
import com.braravo.bestbios.function.DateUtils;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.InstabioListService;
import com.braravo.bestbios.webservice.NormalMessageResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BioHelper extends HelperVariable {

    /**
     * Holds the body of the most recent reply that passed the staleness check, whether or not the
     * server accepted it.
     */
    public InstabioListService instabioListService;

    /**
     * Only stores its arguments in the inherited fields; nothing is fetched until _LoadData is
     * called.
     */
    public BioHelper(Context _context, ApiUrls _apiUrls, LayoutInflater _layoutInflater, FavoriteSqlFunction _favoriteSqlFunction, LinearLayout _bio_ll, String _listType, SwipeRefreshLayout _swipe_refresh) {
        context = _context;
        apiUrls = _apiUrls;
        layoutInflater = _layoutInflater;
        favoriteSqlFunction = _favoriteSqlFunction;
        bio_ll = _bio_ll;
        listType = _listType;
        swipe_refresh = _swipe_refresh;
    }

    /**
     * A null pagination marks a fresh load: rows are cleared and null is sent as "". A value such
     * as "25" is sent unchanged, and the new rows are added below the existing ones.
     */
    public void _LoadData(String pagination, String searchText){

        if (pagination == null) {
            bio_ll.removeAllViews();
            swipe_refresh.setRefreshing(true);
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("app_version","1.3");
        header.put("api_accesskey","YOUR_API_ACCESS_KEY");

        HashMap<String, String> params = new HashMap<>();
        params.put("instabio_order_by",listType);
        params.put("pagination_id", pagination == null ? "" : pagination);
        // Gender is always sent. The language is added only when the stored id is not empty.
        params.put("instabio_gender", MainActivity.prefHelper.getGender());


        if (!MainActivity.prefHelper.getLangId().equals("")){
            params.put("language_id", MainActivity.prefHelper.getLangId());
        }

        // Both a null and an empty search text mean no search filter is sent.
        if (searchText != null) {
            if (!searchText.equals("")) {
                params.put("search_bio", searchText);
            }
        }

        // The list keeps its latest request, and a late reply to an earlier one is dropped rather
        // than mixed into the rows.
        bio_ll.setTag(params);
        apiUrls.INSTABIO_LIST_CALL(header, params).enqueue(new Callback<InstabioListService>() {
            @Override
            public void onResponse(Call<InstabioListService> call, Response<InstabioListService> response) {
                if (bio_ll.getTag() != params) return;
                if (response.isSuccessful() && response.body() != null){

                    instabioListService = response.body();

                    // The code must be "1"; result "true" is matched in any letter case.
                    if (instabioListService.responseCode.equals("1") && instabioListService.result.toLowerCase().equals("true")){
                        // Rows are appended in the order the server lists them.
                        for (InstabioListService.Datum datum : instabioListService.data){
                            _LoadView(datum);
                        }
                    }
                    else {
                        PublicMethod.showToast(context,instabioListService.responseMsg);
                    }
                }
                // The spinner stops after any current reply, including refused, non-2xx or empty
                // ones; the check skips pages that never started it.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<InstabioListService> call, Throwable t) {
                // A failure only stops the spinner and logs the error. The rows already shown
                // stay, and no message is shown.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                Log.e("Api Exception","Popular List Api",t);
            }
        });
    }

    /**
     * Builds a single row for one item and appends it to the bottom of bio_ll. All handlers
     * capture this item.
     */
    public void _LoadView(final InstabioListService.Datum data){

        View v = layoutInflater.inflate(R.layout.row_bio,null);

        final ImageView share = v.findViewById(R.id.share);
        final ImageView show = v.findViewById(R.id.show);
        final ImageView edit = v.findViewById(R.id.edit);
        final ImageView heart = v.findViewById(R.id.heart);
        final ImageView copy = v.findViewById(R.id.copy);
        final TextView text = v.findViewById(R.id.text);
        final TextView like = v.findViewById(R.id.like);

        text.setText(data.instabioText);
        like.setText(data.numberOfLike);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, data.instabioText);
                sendIntent.setType("text/*");
                // The chooser lets the user pick the target app for the plain-text share.
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // An entry already stored locally under type INSTABIO gets a red heart and no click
        // listener, so tapping it does nothing.
        if (favoriteSqlFunction.isServerIdExists(data.instabioId,"INSTABIO")){
            heart.setImageResource(R.drawable.ic_heart_red);
            heart.setTag("on");
        }
        else {
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HashMap<String, String> header = new HashMap<>();
                    header.put("app_version","1.3");
                    header.put("api_accesskey","YOUR_API_ACCESS_KEY");

                    HashMap<String, String> params = new HashMap<>();
                    params.put("liked_type","INSTABIO");
                    // The liked_type value is the same type key used for the local favorite row,
                    // so later loads find the like again.
                    params.put("liked_id",data.instabioId);

                    // The wait dialog, closed by the reply, keeps a second tap from sending the
                    // like again.
                    PublicMethod.PleaseWaitShow(context);
                    apiUrls.LIKE_ADD_RESPONSE_CALL(header, params).enqueue(new Callback<NormalMessageResponse>() {
                        @Override
                        public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {

                            if (response.isSuccessful() && response.body() != null){
                                NormalMessageResponse normalResponse = response.body();

                                if (normalResponse.responseCode.equals("1") && normalResponse.result.toLowerCase().equals("true")){
                                    // After the server accepts the like, the listener is removed
                                    // so it can't be sent again. The row is then stored with id
                                    // 0L, the item as JSON, the type and the current time in
                                    // day-month-year hours:minutes form.
                                    heart.setImageResource(R.drawable.ic_heart_red);
                                    heart.setTag("on");
                                    heart.setOnClickListener(null);
                                    favoriteSqlFunction.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0L,data.instabioId,new Gson().toJson(data),"INSTABIO", DateUtils.getStringDate("dd-MM-yyyy HH:mm")));
                                }
                                // The server's message is shown whether the like was accepted or
                                // refused; a non-2xx reply shows none.
                                PublicMethod.showToast(context, normalResponse.responseMsg);
                            }
                            PublicMethod.dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                            PublicMethod.dismissDialog();
                            Log.e("Api Exception","Popular Add Like Api",t);
                        }
                    });
                }
            });
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = layoutInflater.inflate(R.layout.fragment_bio_view,null);

                // The bottom sheet is built on MainActivity._HomeContext rather than on the
                // helper's context.
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(MainActivity._HomeContext);
                bottomSheet.setContentView(view);
                TextView t = bottomSheet.findViewById(R.id.bottom_sheet_text);
                t.setText(data.instabioText);
                bottomSheet.show();

                ImageView close = bottomSheet.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing goes through onBackPressed, so the sheet is dismissed the same
                        // way the back key would dismiss it.
                        bottomSheet.onBackPressed();
                    }
                });
            }
        });

        // Shared by the edit icon and the text. Both load EditContentFragment into content_frame,
        // passing the item as JSON and the type INSTABIO.
        View.OnClickListener contentAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethod._LoadFragment(MainActivity._HomeActivity,R.id.content_frame,new EditContentFragment(new Gson().toJson(data),"INSTABIO"),"Edit-Content");
            }
        };

        edit.setOnClickListener(contentAction);
        text.setOnClickListener(contentAction);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what the row's TextView shows, which is the instabioText set above.
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });

        // The row is added only after all its listeners are set.
        bio_ll.addView(v);
    }
}
