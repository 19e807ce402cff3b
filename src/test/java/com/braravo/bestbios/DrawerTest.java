/*
 * Drives the navigation drawer of the main screen through taps and checks what each row leads to.
 * Favourites and saved copies are seeded straight into the app's two database tables and read back
 * through the pages' tab lists. Contact, share and rate are checked by the intents they start, and
 * privacy by the address its web view loaded. Each test starts a fresh main screen, and every page
 * is closed again by popping content_frame.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.fragment.EditContentFragment;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.sqlite.MessageSqlFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer and the pages it opens: favourites, saved copies, contact, share, rate, privacy.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends MainTestBase {

    /**
     * Each call takes the next intent off the application's queue of started activities, so
     * calling it once per click pairs each intent with the click that started it.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the drawer's slide to its end, as drawing frames does. */
    private static void slide(DrawerLayout drawer) {
        // Twenty steps of 50 ms give one second of main looper time. Calling computeScroll after
        // each step moves the drawer's scroller on, so the slide can finish and the drawer reaches
        // the open or closed state that the asserts read.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * The same header button both opens and closes the drawer. The list has eight rows while ads
     * are on, with Remove Ads last at position 7.
     */
    @Test
    public void drawerOpensAndClosesFromHeaderAndListsRowsForAds() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View list = main.findViewById(R.id.left_drawer);
        main.findViewById(R.id.open_close).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(list));
        main.findViewById(R.id.open_close).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(list));
        ListView rows = (ListView) list;
        assertEquals(8, rows.getCount());
        assertEquals("Remove Ads", ((com.braravo.bestbios.helper.DataModel) rows.getItemAtPosition(7)).name);
    }

    @Test
    public void favouritesListEachTypeAndHeartRemovesOne() {
        MainActivity main = startMain();
        FavoriteSqlFunction favourites = MainActivity.favoriteSqlFunction;
        // Favourites are stored as the item's JSON with a type tag. Two INSTABIO rows, one CAPTION
        // row and one HASHTAG row give the three favourites tabs 2, 1 and 1 rows.
        favourites.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0, "3", "{\"instabio_id\":\"3\",\"instabio_text\":\"Dream big.\",\"number_of_like\":\"4\"}", "INSTABIO", "01-01-2021 10:00"));
        favourites.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0, "5", "{\"instabio_id\":\"5\",\"instabio_text\":\"Born to sparkle.\",\"number_of_like\":\"2\"}", "INSTABIO", "01-01-2021 10:00"));
        favourites.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0, "16", "{\"caption_id\":\"16\",\"caption_text\":\"Sunday vibes only.\",\"number_of_like\":\"1\"}", "CAPTION", "01-01-2021 10:00"));
        favourites.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0, "21", "{\"hashtag_id\":\"21\",\"hashtag_text\":\"#travel\",\"number_of_like\":\"9\"}", "HASHTAG", "01-01-2021 10:00"));
        // Drawer position 1 opens favourites, and the bottom navigation stays hidden while that
        // page is shown.
        Fragment page = open(main, 1);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navi).getVisibility());

        LinearLayout bios = tabRows(page, 0, R.id.Fav_ll);
        assertEquals(2, bios.getChildCount());
        assertEquals("Sunday vibes only.", ((TextView) tabRows(page, 1, R.id.Fav_ll).getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("#travel", ((TextView) tabRows(page, 2, R.id.Fav_ll).getChildAt(0).findViewById(R.id.text)).getText().toString());

        // The bios tab is fetched again because the lookups of tabs 1 and 2 moved the pager;
        // tabRows scrolls the pager back to position 0.
        bios = tabRows(page, 0, R.id.Fav_ll);
        // The request count is taken before the heart click, so the later "+ 1" shows that
        // removing a favourite reloads the home list exactly once.
        int listLoads = received("instabio_list_service.php").size();
        bios.getChildAt(0).findViewById(R.id.heart).performClick();
        settle();
        // The LinearLayout that was already held loses its row, so the page is updated in place
        // rather than rebuilt.
        assertEquals(1, bios.getChildCount());
        assertEquals("Born to sparkle.", ((TextView) bios.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertFalse(favourites.isServerIdExists("3", "INSTABIO"));
        assertTrue(favourites.isServerIdExists("5", "INSTABIO"));
        assertEquals("the home list reloads", listLoads + 1, received("instabio_list_service.php").size());

        // back1 pops the favourites page: content_frame becomes empty and the bottom navigation
        // shows again.
        page.getView().findViewById(R.id.back1).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navi).getVisibility());
    }

    @Test
    public void savedCopiesListDeleteAndEditSavesACopy() {
        MainActivity main = startMain();
        MessageSqlFunction saved = MainActivity.dataSqlFunction;
        // Saved copies carry a gender tag. Two INSTABIO rows, no CAPTION row and one HASHTAG row
        // give the three tabs 2, 0 and 1 rows.
        saved.insertRow(new MessageSqlFunction.MessageTableRow(0, "2", "INSTABIO", "Coffee first.", "01-01-2021 10:00", "GIRL"));
        saved.insertRow(new MessageSqlFunction.MessageTableRow(0, "4", "INSTABIO", "Gym, code, repeat.", "01-01-2021 10:00", "BOY"));
        saved.insertRow(new MessageSqlFunction.MessageTableRow(0, "21", "HASHTAG", "#travel", "01-01-2021 10:00", "BOTH"));
        Fragment page = open(main, 2);
        assertEquals(0, tabRows(page, 1, R.id.save_ll).getChildCount());
        assertEquals(1, tabRows(page, 2, R.id.save_ll).getChildCount());
        LinearLayout bios = tabRows(page, 0, R.id.save_ll);
        assertEquals(2, bios.getChildCount());
        View row = bios.getChildAt(0);
        // Saved rows show a delete button where favourite rows show a heart.
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.heart).getVisibility());

        // No settle is needed here: the row leaves the list and the table at once.
        row.findViewById(R.id.delete).performClick();
        assertEquals(1, bios.getChildCount());
        assertEquals(1, saved.select("INSTABIO").size());

        // After the first row is deleted, the one left is "Gym, code, repeat." with BOY and server
        // id "4". Its edit button opens the edit page titled SAVE INSTABIO, with the like count
        // hidden.
        bios.getChildAt(0).findViewById(R.id.edit).performClick();
        settle();
        Fragment edit = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(edit instanceof EditContentFragment);
        assertEquals("SAVE INSTABIO", ((TextView) edit.getView().findViewById(R.id.page_title)).getText().toString());
        assertEquals(View.GONE, edit.getView().findViewById(R.id.like_count).getVisibility());
        ((TextView) edit.getView().findViewById(R.id.text_content)).setText("Gym, code, sleep.");
        // Saving inserts a second row rather than updating the first, so the count goes from 1 to
        // 2. The row at index 1 has the edited text and keeps the source row's BOY and "4".
        edit.getView().findViewById(R.id.save).performClick();
        assertEquals(2, saved.select("INSTABIO").size());
        MessageSqlFunction.MessageTableRow copy = saved.select("INSTABIO").get(1);
        assertEquals("Gym, code, sleep.", copy.text_msg);
        assertEquals("BOY", copy.boy_girl);
        assertEquals("4", copy.apiid);
    }

    @Test
    public void contactOpensWebsiteAndMailFromTextAndIcon() {
        MainActivity main = startMain();
        View page = open(main, 3).getView();
        // The text and the icon for each link must start the same intent.
        for (int id : new int[]{R.id.website, R.id.website_ic}) {
            page.findViewById(id).performClick();
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("http://app-host.example", intent.getDataString());
        }
        for (int id : new int[]{R.id.mail, R.id.mail_ic}) {
            page.findViewById(id).performClick();
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_SENDTO, intent.getAction());
            assertEquals("mailto:contact@app-host.example", intent.getDataString());
        }
    }

    @Test
    public void shareAndRateAppStartTheirIntents() {
        MainActivity main = startMain();
        String store = "http://play.google.com/store/apps/details?id=com.braravo.bestbios";
        // Positions 4 and 5 put no page in content_frame and only start intents. Share wraps its
        // ACTION_SEND in a chooser, which carries it in EXTRA_INTENT.
        assertNull(open(main, 4));
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(open(main, 5));
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
    }

    @Test
    public void privacyLoadsItsAddressAndBackPops() {
        MainActivity main = startMain();
        // Drawer position 6 opens privacy. The web view's shadow records the last URL it was asked
        // to load.
        View page = open(main, 6).getView();
        assertEquals("http://app-host.example/privacy_policy.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
