/*
 * Fetches pages of hashtag entries from the web service and appends one inflated row per entry to
 * the shared linear layout, with share, like, full-view, edit and copy actions on each row.
 * _LoadData builds the header and query maps, tags the list with its latest query map and enqueues
 * the call, and its callback hands each returned item to _LoadView. Rows are removed only when
 * _LoadData gets a null pagination id, which clears the list first. A successful like is recorded
 * in the local favorites table under the "HASHTAG" type, which _LoadView checks to mark rows
 * already liked.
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

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.fragment.EditContentFragment;
import com.braravo.bestbios.function.DateUtils;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.HashTagListService;
import com.braravo.bestbios.webservice.NormalMessageResponse;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works through the views, database helper and API interface inherited from HelperVariable, all
 * set once in the constructor.
 */
public class HasTagHelper extends HelperVariable {
    /**
     * Holds the latest accepted list reply, replaced on each one, so it covers only the last page
     * received and not every row shown.
     */
    public HashTagListService hashTagListService;

    /**
     * Stores each collaborator in the inherited fields; listType is sent unchanged as the order
     * key of every list request, and _LoadData drives the swipe layout's spinner.
     */
    public HasTagHelper(Context context, ApiUrls apiUrls, LayoutInflater layoutInflater,
                        FavoriteSqlFunction favoriteSqlFunction, LinearLayout bio_ll,
                        String listType, final SwipeRefreshLayout swipe_refresh) {
        this.context = context;
        this.apiUrls = apiUrls;
        this.layoutInflater = layoutInflater;
        this.favoriteSqlFunction = favoriteSqlFunction;
        this.bio_ll = bio_ll;
        this.listType = listType;
        this.swipe_refresh = swipe_refresh;
    }

    /**
     * Requests one page of hashtags: pass null to reload from the start, or a following page id to
     * append to the rows already shown. A null or empty search query sends no search key, so the
     * list is unfiltered.
     */
    public void _LoadData(final String _paginationId, String _searchQuery) {
        // A null pagination id means the list is loaded from the start
        if (_paginationId == null) {
            bio_ll.removeAllViews();
            swipe_refresh.setRefreshing(true);
        }
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("app_version", "1.3");
        headerMap.put("api_accesskey", "YOUR_API_ACCESS_KEY");
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("hashtag_order_by", listType);
        // The server gets an empty string rather than a missing key when no page id is given.
        mapParam.put("pagination_id", _paginationId == null ? "" : _paginationId);
        mapParam.put("hashtag_gender", MainActivity.prefHelper.getGender());
        // The language key is sent only when a language id is stored; an empty id leaves it out
        // entirely.
        if (!MainActivity.prefHelper.getLangId().equals("")) {
            mapParam.put("language_id", MainActivity.prefHelper.getLangId());
        }
        if (_searchQuery != null && !_searchQuery.equals("")) {
            mapParam.put("search_hashtag", _searchQuery);
        }

        // The list keeps its latest request, and a late reply to an earlier one is dropped rather
        // than mixed into the rows.
        bio_ll.setTag(mapParam);
        apiUrls.HASH_TAG_LIST_SERVICE_CALL(headerMap, mapParam).enqueue(new Callback<HashTagListService>() {
            @Override
            public void onResponse(@NonNull Call<HashTagListService> call, @NonNull Response<HashTagListService> response) {
                // This is an identity check: each later _LoadData call puts a new map in the tag,
                // so only the reply to the most recent request gets past it.
                if (bio_ll.getTag() != mapParam) return;
                // An HTTP error or empty body adds no rows and shows no message; only the spinner
                // is stopped below.
                if (response.isSuccessful() && response.body() != null) {
                    hashTagListService = response.body();
                    // Success requires both a code of "1" and a "true" result; anything else
                    // shows the server message and adds no rows.
                    if (hashTagListService.responseCode.equals("1") &&
                            hashTagListService.result.toLowerCase().equals("true")) {
                        // Rows are appended in server order after any rows already in the list.
                        for (HashTagListService.Datum datum : hashTagListService.data) {
                            _LoadView(datum);
                        }
                    } else {
                        PublicMethod.showToast(context, hashTagListService.responseMsg);
                    }
                }
                // Runs for every reply that passes the tag check, successful or not, so the
                // spinner started by a first-page load is stopped.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<HashTagListService> call, @NonNull Throwable t) {
                // The failure path stops the spinner and logs the error but shows nothing to the
                // user.
                if (swipe_refresh.isRefreshing()) {
                    swipe_refresh.setRefreshing(false);
                }
                Log.e("Api Exception", "Popular List Api", t);
            }
        });
    }

    /**
     * Inflates one row for an item, wires its buttons to that item and appends it to the end of
     * the list; _LoadData's callback calls it once per item.
     */
    public void _LoadView(final HashTagListService.Datum data) {
        View view = layoutInflater.inflate(R.layout.row_bio, null);
        ImageView share = view.findViewById(R.id.share);
        ImageView show = view.findViewById(R.id.show);
        ImageView edit = view.findViewById(R.id.edit);
        final ImageView heart = view.findViewById(R.id.heart);
        ImageView copy = view.findViewById(R.id.copy);
        final TextView text = view.findViewById(R.id.text);
        final TextView like = view.findViewById(R.id.like);

        text.setText(data.hashtagText);
        // The like count is shown as received and is not changed by a like made on this row.
        like.setText(data.numberOfLike);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // The wildcard text type lets any app that accepts text offer itself in the
                // chooser.
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, data.hashtagText);
                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });

        // An item already stored as a HASHTAG favorite gets the red heart and no click listener,
        // so it cannot be liked again from this row.
        if (favoriteSqlFunction.isServerIdExists(data.hashtagId, "HASHTAG")) {
            heart.setImageResource(R.drawable.ic_heart_red);
            // The "on" tag marks the heart as liked; the success branch below sets it the same
            // way.
            heart.setTag("on");
        } else {
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> headerMap = new HashMap<>();
                    headerMap.put("app_version", "1.3");
                    headerMap.put("api_accesskey", "YOUR_API_ACCESS_KEY");
                    HashMap<String, String> mapParam = new HashMap<>();
                    mapParam.put("liked_type", "HASHTAG");
                    mapParam.put("liked_id", data.hashtagId);
                    // The wait dialog, closed by the reply, keeps a second tap from sending the
                    // like again.
                    PublicMethod.PleaseWaitShow(context);
                    apiUrls.LIKE_ADD_RESPONSE_CALL(headerMap, mapParam).enqueue(new Callback<NormalMessageResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<NormalMessageResponse> call, @NonNull Response<NormalMessageResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                NormalMessageResponse normalResponse = response.body();
                                // As in the list call, the code must be exactly "1".
                                if (normalResponse.responseCode.equals("1") &&
                                        normalResponse.result.toLowerCase().equals("true")) {
                                    // Removing the listener leaves the heart inert, matching the
                                    // already-liked branch above.
                                    heart.setImageResource(R.drawable.ic_heart_red);
                                    heart.setTag("on");
                                    heart.setOnClickListener(null);
                                    // The whole item is stored as JSON under its server id, so a
                                    // later _LoadView for the same id takes the already-liked
                                    // branch.
                                    favoriteSqlFunction.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0L,
                                            data.hashtagId, new Gson().toJson(data), "HASHTAG",
                                            DateUtils.getStringDate("dd-MM-yyyy HH:mm")));
                                }
                                // The server message is shown whether or not the like succeeded,
                                // as long as a body came back.
                                PublicMethod.showToast(context, normalResponse.responseMsg);
                            }
                            // Dismissed on every reply, HTTP errors included; the failure path
                            // dismisses it too.
                            PublicMethod.dismissDialog();
                        }

                        @Override
                        public void onFailure(@NonNull Call<NormalMessageResponse> call, @NonNull Throwable t) {
                            PublicMethod.dismissDialog();
                            Log.e("Api Exception", "Popular Add Like Api", t);
                        }
                    });
                }
            });
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View sheetView = layoutInflater.inflate(R.layout.view_full_hashtag_caption, null);
                // The sheet is built on MainActivity's home context, not on this helper's context.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(MainActivity._HomeContext);
                mBottomSheetDialog.setContentView(sheetView);
                TextView textView = mBottomSheetDialog.findViewById(R.id.bottom_sheet_text);
                textView.setText(data.hashtagText);
                mBottomSheetDialog.show();
                ImageView close = mBottomSheetDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the sheet as a back press would.
                        mBottomSheetDialog.onBackPressed();
                    }
                });
            }
        });

        // One listener serves both the edit icon and the text, opening the edit screen with the
        // item serialized to JSON and typed HASHTAG.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame,
                        new EditContentFragment(new Gson().toJson(data), "HASHTAG"), "Edit-Content");
            }
        };
        edit.setOnClickListener(clickListener);
        text.setOnClickListener(clickListener);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the text currently shown in the row, which is the item's hashtag text set
                // above.
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService may return null; the copy is then skipped, but the snackbar
                // still appears.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(view, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });
        // The row is added only after all its listeners are set.
        bio_ll.addView(view);
    }
}
