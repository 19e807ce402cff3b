/*
 * Checks the home list pages behind the bottom navigation against the recorded list requests the
 * app sent. The requests are looked up by service name, and each one is a map of its parameters,
 * such as the order, page id, search, gender and language. Each test starts the main screen and
 * then reads the rows of pager page 0 or 1. Gender and language choices come from dialogs; the
 * tests check that the choice is stored in the preferences, sent with the request and shown in the
 * rows. When ads are on, these choices also log an interstitial.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braravo.bestbios.fragment.MyTabFragment;
import com.braravo.bestbios.function.PrefHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The home lists: bottom tabs, list orders, paging, swipe, search and the gender and language
 * filters.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest extends MainTestBase {

    /**
     * Pager page 0 lists bios in POPULAR order and page 1 in LATEST order. Each first page holds
     * ten rows, and the top popular bio shows 22 likes.
     */
    @Test
    public void eachBottomTabAndOrderShowsItsList() {
        MainActivity main = startMain();
        List<String> popular = texts(rows(page(main, 0)));
        assertEquals(10, popular.size());
        assertEquals("Hecho en el barrio.", popular.get(0));
        assertEquals("22", ((TextView) rows(page(main, 0)).getChildAt(0).findViewById(R.id.like)).getText().toString());
        List<String> latest = texts(rows(page(main, 1)));
        List<String> orders = new ArrayList<>();
        // Both pages send their own request. containsAll checks that both orders were sent without
        // depending on which page loaded first.
        for (Map<String, String> request : received("instabio_list_service.php")) {
            orders.add(request.get("instabio_order_by"));
        }
        assertTrue(orders.containsAll(Arrays.asList("POPULAR", "LATEST")));
        assertEquals(10, latest.size());
        assertEquals("Travel is my therapy.", latest.get(0));

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navi);
        // Switching the bottom tab swaps the pager, so page 0 now holds hashtags, six of them.
        navigation.setSelectedItemId(R.id.hastag);
        settle();
        assertTrue(texts(rows(page(main, 0))).contains("#fitness #gym #motivation"));
        assertEquals(6, rows(page(main, 0)).getChildCount());
        navigation.setSelectedItemId(R.id.caption);
        settle();
        assertTrue(texts(rows(page(main, 0))).contains("Sunday vibes only."));
        // The first page of any list is requested with an empty pagination_id.
        assertEquals("", last("caption_list_service.php").get("pagination_id"));
    }

    @Test
    public void scrollBottomLoadsNextPageAndSwipeReloads() throws Exception {
        MainActivity main = startMain();
        MyTabFragment page = page(main, 0);
        List<String> firstPage = texts(rows(page));
        ScrollView scroll = page.getView().findViewById(R.id.scroll_layout);
        // Scrolling to the child's full height reaches the bottom, which loads the next page. 10 +
        // 4 = 14 rows, with the first ten kept in their order.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
        Map<String, String> next = last("instabio_list_service.php");
        assertEquals(14, rows(page).getChildCount());
        assertEquals(texts(rows(page)).subList(0, 10), firstPage);

        // Past the last page the server has no more: nothing is added and paging stops.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
        assertEquals(14, rows(page).getChildCount());
        // The count is taken before scrolling up and down again. An unchanged count shows that no
        // further request is sent once the last page has come.
        int requests = received("instabio_list_service.php").size();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
        assertEquals(requests, received("instabio_list_service.php").size());

        // A swipe reloads from the first page: the page id is empty again, only the first ten rows
        // are shown, and the refresh spinner is off.
        swipe(page.getView());
        assertEquals("", last("instabio_list_service.php").get("pagination_id"));
        assertEquals(firstPage, texts(rows(page)));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_refresh)).isRefreshing());
        // The next page request, by contrast, carried a page id.
        assertFalse(next.get("pagination_id").isEmpty());
    }

    @Test
    public void searchFiltersListInFrontAndCloseShowsAll() {
        MainActivity main = startMain();
        MainActivity.search.setIconified(false);
        // Only the last search's rows show, however late the first one's reply comes.
        MainActivity.search.setQuery("travel", true);
        // Two queries are submitted back to back before settling, so both replies are pending at
        // once.
        MainActivity.search.setQuery("coffee", true);
        settle();
        assertEquals("coffee", last("instabio_list_service.php").get("search_bio"));
        assertEquals(Collections.singletonList("Coffee in one hand, confidence in the other."), texts(rows(page(main, 0))));

        // Clearing the query and iconifying the search sends a request without search_bio, and the
        // full ten rows come back.
        MainActivity.search.setQuery("", false);
        MainActivity.search.setIconified(true);
        settle();
        assertFalse(last("instabio_list_service.php").containsKey("search_bio"));
        assertEquals(10, rows(page(main, 0)).getChildCount());

        BottomNavigationView navigation = main.findViewById(R.id.bottom_navi);
        int[] tabs = {R.id.caption, R.id.hastag};
        String[][] searches = {{"golden", "weekend", "Weekend mode on."}, {"travel", "fitness", "#fitness #gym #motivation"}};
        // The same pair of searches is run on the caption and hashtag tabs; only the second
        // query's single match may show.
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            settle();
            MainActivity.search.setIconified(false);
            MainActivity.search.setQuery(searches[i][0], true);
            MainActivity.search.setQuery(searches[i][1], true);
            settle();
            assertEquals(Collections.singletonList(searches[i][2]), texts(rows(page(main, 0))));
        }
    }

    @Test
    public void genderChoiceIsStoredShownAndFiltersList() {
        MainActivity main = startMain();
        TextView label = main.findViewById(R.id.select_gender);
        // The label reads BOTH until a gender is chosen.
        assertEquals("BOTH", label.getText().toString());
        label.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping girl closes the dialog, stores GIRL, shows it on the label and sends it as
        // instabio_gender. That leaves nine rows, none of them the boy bio, and an interstitial is
        // logged under the Ads tag.
        dialog.findViewById(R.id.girl).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("GIRL", new PrefHelper(main).getGender());
        assertEquals("GIRL", label.getText().toString());
        assertEquals("GIRL", last("instabio_list_service.php").get("instabio_gender"));
        List<String> shown = texts(rows(page(main, 0)));
        assertEquals(9, shown.size());
        assertFalse(shown.contains("Gym, code, repeat."));
        assertTrue(ads().contains("interstitial shown"));
    }

    @Test
    public void languageChoiceIsStoredAndSentAndAllClearsIt() {
        MainActivity main = startMain();
        main.findViewById(R.id.translet).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // The dialog offers four choices, with "All" at position 0 and "Hindi" at position 2.
        // Choosing position 2 stores and sends "2" and shows two Hindi bios.
        assertEquals(4, choices.getCount());
        assertEquals("All", choices.getItemAtPosition(0));
        assertEquals("Hindi", choices.getItemAtPosition(2));
        choices.performItemClick(null, 2, 2);
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("2", new PrefHelper(main).getLangId());
        assertEquals("2", last("instabio_list_service.php").get("language_id"));
        assertEquals(Arrays.asList("Muskurahat meri pehchaan.", "Apni duniya ka raja."), texts(rows(page(main, 0))));
        assertTrue(ads().contains("interstitial shown"));

        main.findViewById(R.id.translet).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // When it opens again, the dialog checks the stored choice. Choosing "All" stores an empty
        // id, and the request then leaves language_id out.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 0, 0);
        settle();
        assertEquals("", new PrefHelper(main).getLangId());
        assertFalse(last("instabio_list_service.php").containsKey("language_id"));
    }

    @Test
    public void noInterstitialWithAdsRemoved() {
        // The remove-ads flag is stored before the main screen starts. A gender change still
        // reloads the list, but no Ads message starts with "interstitial".
        new PrefHelper(org.robolectric.RuntimeEnvironment.getApplication()).setRemoveAdsStatus(true);
        MainActivity main = startMain();
        main.findViewById(R.id.select_gender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.boy).performClick();
        settle();
        assertEquals("BOY", last("instabio_list_service.php").get("instabio_gender"));
        for (String message : ads()) {
            assertFalse(message, message.startsWith("interstitial"));
        }
    }
}
