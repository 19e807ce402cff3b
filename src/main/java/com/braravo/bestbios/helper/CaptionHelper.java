/*
 * Fetches captions from the caption list endpoint and shows them as rows in a LinearLayout, one
 * row per item. Passing a null pagination to _LoadData wipes the list and turns on the refresh
 * spinner; any other value leaves existing rows and adds the next batch after them. For a current
 * reply, _LoadView runs for each item, inflating a row_bio view, hooking up its share, full view,
 * edit, like and copy actions, and appending it. The local favorite table decides on load whether
 * a row's heart starts as liked, and likes the server accepts are added to that table. Gender and
 * language filters are read from MainActivity.prefHelper, and the view fields are inherited from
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
import com.braravo.bestbios.webservice.CaptionListService;
import com.braravo.bestbios.webservice.NormalMessageResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaptionHelper extends HelperVariable {

    /**
     * Last reply body that passed the staleness check; it is replaced on each such reply, whether
     * accepted or refused.
     */
    public CaptionListService captionListService;

    /**
     * Copies its arguments into the inherited fields; loading starts only with _LoadData.
     */
    public CaptionHelper(Context _context, ApiUrls _apiUrls, LayoutInflater _layoutInflater, FavoriteSqlFunction _favoriteSqlFunction, LinearLayout _bio_ll, String _listType, SwipeRefreshLayout _swipe_refresh) {
        context = _context;
        apiUrls = _apiUrls;
        layoutInflater = _layoutInflater;
        favoriteSqlFunction = _favoriteSqlFunction;
        bio_ll = _bio_ll;
        listType = _listType;
        swipe_refresh = _swipe_refresh;
    }

    /**
     * With a null pagination the list is emptied and "" is sent as pagination_id. With a value
     * such as "25", that value is sent and the rows are kept, so the new ones follow them.
     */
    public void _LoadData(String pagination, String searchString){

        if (pagination == null) {
            bio_ll.removeAllViews();
            swipe_refresh.setRefreshing(true);
        }

        HashMap<String, String> header = new HashMap<>();
        header.put("app_version","1.3");
        header.put("api_accesskey","YOUR_API_ACCESS_KEY");

        HashMap<String, String> params = new HashMap<>();
        params.put("caption_order_by",listType);
        params.put("pagination_id", pagination == null ? "" : pagination);
        // Gender is always included. language_id is sent only when a non-empty id is stored.
        params.put("caption_gender", MainActivity.prefHelper.getGender());


        if (!MainActivity.prefHelper.getLangId().equals("")){
            params.put("language_id", MainActivity.prefHelper.getLangId());
        }

        // A null and an empty search string both leave search_caption out of the request.
        if (searchString != null) {
            if (!searchString.equals("")) {
                params.put("search_caption", searchString);
            }
        }

        // The list keeps its latest request, and a late reply to an earlier one is dropped rather
        // than mixed into the rows.
        bio_ll.setTag(params);
        apiUrls.CAPTION_LIST_SERVICE_CALL(header, params).enqueue(new Callback<CaptionListService>() {
            @Override
            public void onResponse(Call<CaptionListService> call, Response<CaptionListService> response) {
                if (bio_ll.getTag() != params) return;
                if (response.isSuccessful() && response.body() != null){

                    captionListService = response.body();

                    // The code must be "1"; result "true" is matched in any letter case.
                    if (captionListService.responseCode.equals("1") && captionListService.result.toLowerCase().equals("true")){
                        // Each caption becomes one row, in the order the server returns them.
                        for (CaptionListService.Datum datum : captionListService.data){
                            _LoadView(datum);
                        }
                    }
                    else {
                        PublicMethod.showToast(context,captionListService.responseMsg);
                    }
                }
                // Any current reply, good or bad, ends the spinner. The check covers pages that
                // never started it.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<CaptionListService> call, Throwable t) {
                // On failure the spinner stops and the error is logged. Rows already shown are
                // kept, and the user sees no message.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                Log.e("Api Exception","List Api",t);
            }
        });
    }

    /**
     * Inflates one row for this caption, wires every action to the captured item and appends the
     * row at the end of bio_ll.
     */
    public void _LoadView(final CaptionListService.Datum data){

        View v = layoutInflater.inflate(R.layout.row_bio,null);

        final ImageView share = v.findViewById(R.id.share);
        final ImageView show = v.findViewById(R.id.show);
        final ImageView edit = v.findViewById(R.id.edit);
        final ImageView heart = v.findViewById(R.id.heart);
        final ImageView copy = v.findViewById(R.id.copy);
        final TextView text = v.findViewById(R.id.text);
        final TextView like = v.findViewById(R.id.like);

        text.setText(data.captionText);
        like.setText(data.numberOfLike);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, data.captionText);
                sendIntent.setType("text/*");
                // Opens a chooser so the user picks which app receives the caption as plain text.
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // A caption already saved locally under CAPTION starts with a red heart and gets no like
        // listener.
        if (favoriteSqlFunction.isServerIdExists(data.captionId,"CAPTION")){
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
                    params.put("liked_type","CAPTION");
                    // liked_type is CAPTION, the same key the local favorite row is stored under,
                    // so the heart shows as liked on later loads.
                    params.put("liked_id",data.captionId);

                    // The wait dialog, closed by the reply, keeps a second tap from sending the
                    // like again.
                    PublicMethod.PleaseWaitShow(context);
                    apiUrls.LIKE_ADD_RESPONSE_CALL(header, params).enqueue(new Callback<NormalMessageResponse>() {
                        @Override
                        public void onResponse(Call<NormalMessageResponse> call, Response<NormalMessageResponse> response) {

                            if (response.isSuccessful() && response.body() != null){
                                NormalMessageResponse normalResponse = response.body();

                                if (normalResponse.responseCode.equals("1") && normalResponse.result.toLowerCase().equals("true")){
                                    heart.setImageResource(R.drawable.ic_heart_red);
                                    heart.setTag("on");
                                    // On acceptance the listener is cleared, which stops repeat
                                    // likes. The caption is then saved with id 0L, its JSON, the
                                    // type and a day-month-year hours:minutes timestamp.
                                    heart.setOnClickListener(null);
                                    favoriteSqlFunction.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0L,data.captionId,new Gson().toJson(data),"CAPTION", DateUtils.getStringDate("dd-MM-yyyy HH:mm")));
                                }
                                // The server's message appears for accepted and refused likes
                                // alike; an unsuccessful HTTP reply shows none.
                                PublicMethod.showToast(context, normalResponse.responseMsg);
                            }
                            PublicMethod.dismissDialog();
                        }

                        @Override
                        public void onFailure(Call<NormalMessageResponse> call, Throwable t) {
                            PublicMethod.dismissDialog();
                            Log.e("Api Exception","Add Like Api",t);
                        }
                    });
                }
            });
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = layoutInflater.inflate(R.layout.view_full_hashtag_caption,null);

                // The sheet uses MainActivity._HomeContext and the view_full_hashtag_caption
                // layout, not the bio layout.
                final BottomSheetDialog bottomSheet = new BottomSheetDialog(MainActivity._HomeContext);
                bottomSheet.setContentView(view);
                TextView t = bottomSheet.findViewById(R.id.bottom_sheet_text);
                t.setText(data.captionText);
                bottomSheet.show();

                ImageView close = bottomSheet.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onBackPressed closes the sheet just as the back key would.
                        bottomSheet.onBackPressed();
                    }
                });
            }
        });


        // The edit icon and the caption text share this action, which loads EditContentFragment
        // into content_frame with the caption as JSON and the type CAPTION.
        View.OnClickListener contentAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethod._LoadFragment(MainActivity._HomeActivity,R.id.content_frame,new EditContentFragment(new Gson().toJson(data),"CAPTION"),"Edit-Content");
            }
        };

        edit.setOnClickListener(contentAction);
        text.setOnClickListener(contentAction);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the text the row shows, which is captionText.
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });

        // The row is appended last, after all of its listeners are in place.
        bio_ll.addView(v);
    }
}
