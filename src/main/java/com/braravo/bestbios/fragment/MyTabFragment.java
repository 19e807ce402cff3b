/*
 * Shows one online list kind, bios, captions or hashtags, page by page inside a scroll view with
 * pull-to-refresh. setData builds a helper for each kind on the shared container and refresh
 * spinner, but only the helper matching type starts loading. The scroll-bottom callback asks that
 * helper for the next page, keyed by the last item's pagination id. The search text lives in a
 * static field shared by every instance, so a query typed on one tab also shapes loads on the
 * others.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.function.ScrollBottomListener;
import com.braravo.bestbios.helper.BioHelper;
import com.braravo.bestbios.helper.CaptionHelper;
import com.braravo.bestbios.helper.HasTagHelper;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;
import com.braravo.bestbios.webservice.ApiHendler.RequestClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyTabFragment extends Fragment {

    View view;
    LayoutInflater layoutInflater;
    SwipeRefreshLayout swipe_refresh;
    ScrollView scroll_layout;
    LinearLayout bio_ll;
    private FloatingActionButton upload_btn;
    ApiUrls apiUrls;
    BioHelper bioHelper;
    CaptionHelper captionHelper;
    HasTagHelper hasTagHelper;
    /**
     * type selects which helper loads; listType is passed through to the helpers unchanged.
     */
    String  listType, type;
    /**
     * Static, so it is shared by all tabs and kept across page rebuilds; it stays null until the
     * search listener assigns it.
     */
    public static String query;

    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other one leaves.
     */
    public MyTabFragment() {
    }

    /**
     * Both values go into the arguments as well as the fields; onCreateView reads them from there.
     */
    public MyTabFragment(String type, String listType) {
        this.type = type;
        this.listType = listType;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("listType", listType);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page that the system recreated has only its arguments.
        type = requireArguments().getString("type");
        listType = requireArguments().getString("listType");
        view = inflater.inflate(R.layout.fragment_popular, container, false);
        layoutInflater = inflater;
        // API interface used by all three helpers. It is created before initView because initView
        // starts the first load.
        apiUrls = RequestClient.getClient().create(ApiUrls.class);

        initView();

        clickSet();
        return view;
    }

    private void initView() {
        scroll_layout = view.findViewById(R.id.scroll_layout);
        bio_ll = view.findViewById(R.id.bio_ll);
        upload_btn = view.findViewById(R.id.upload_btn);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        setData();
    }

    /**
     * Called on creation and on every pull-to-refresh. Each call replaces all three helpers, and
     * the matching one reloads from the first page by passing a null pagination id with the
     * current query. All three are created whatever type is, but only one is asked to load.
     */
    public void setData() {
        bioHelper = new BioHelper(getContext(), apiUrls, layoutInflater, MainActivity.favoriteSqlFunction, bio_ll, listType, swipe_refresh);
        if (type.equals("INSTABIO")) {
            bioHelper._LoadData(null, query);
        }


         captionHelper = new CaptionHelper(getContext(), apiUrls, layoutInflater, MainActivity.favoriteSqlFunction, bio_ll, listType, swipe_refresh);
        if (type.equals("CAPTION")) {
            captionHelper._LoadData(null, query);

        }
         hasTagHelper = new HasTagHelper(getContext(), apiUrls, layoutInflater, MainActivity.favoriteSqlFunction, bio_ll, listType, swipe_refresh);
        if (type.equals("HASHTAG")) {
            hasTagHelper._LoadData(null, query);

        }

    }

    /**
     * Installs the listener on the activity's shared search view, replacing the one set before, so
     * submits go to the page that called this last.
     */
    public void setSearch() {
        MainActivity.search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String search) {
                Log.e("DEBUG Code", "type : " + type + " & list type : " + listType + " search : " + search);

                // A submit restarts the matching list from its first page with the new text; the
                // null checks skip the load when setData has not run yet.
                if (type.equals("INSTABIO")) {
                    if (bioHelper != null)
                        bioHelper._LoadData(null, search);

                }
                if (type.equals("CAPTION")) {
                    if (captionHelper != null)
                    captionHelper._LoadData(null, search);

                }
                if (type.equals("HASHTAG")) {
                    if (hasTagHelper != null)
                    hasTagHelper._LoadData(null, search);

                }
                // Saved so that later pages and refreshes use the same text.
                query = search;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String search) {
                // Every keystroke also updates the shared query, so scrolling or refreshing uses
                // the typed text even before it is submitted.
                query = search;
                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });
    }

    private void clickSet() {
        // The next-page cursor is the pagination id of the last item loaded so far; e.g. with 20
        // bios held, it sends data.get(19).paginationId. Nothing is requested while the helper has
        // no list or an empty one.
        PublicMethod.OnScrollSetBottomListener(scroll_layout, new ScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                if (type.equals("INSTABIO")) {
                    if (bioHelper.instabioListService != null) {
                        if (bioHelper.instabioListService.data.size() > 0) {
                            bioHelper._LoadData(bioHelper.instabioListService.data.get(bioHelper.instabioListService.data.size() - 1).paginationId, query);
                        }
                    }
                }

                if (type.equals("CAPTION")) {
                    if (captionHelper.captionListService != null) {
                        if (captionHelper.captionListService.data.size() > 0) {
                            captionHelper._LoadData(captionHelper.captionListService.data.get(captionHelper.captionListService.data.size() - 1).paginationId, query);
                        }
                    }
                }
                if (type.equals("HASHTAG")) {
                    if (hasTagHelper.hashTagListService != null) {
                        if (hasTagHelper.hashTagListService.data.size() > 0) {
                            hasTagHelper._LoadData(hasTagHelper.hashTagListService.data.get(hasTagHelper.hashTagListService.data.size() - 1).paginationId, query);
                        }
                    }
                }

            }
        });

        upload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the submit screen for this tab's kind in the content frame.
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame, new SubmitBioFragment(type), "UploadFragment");

            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds the helpers and reloads from the first page with the current query.
                setData();
            }
        });
    }
}
