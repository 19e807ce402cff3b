/*
 * Covers the feedback and rate-us pages, loaded into content_frame by hand, and checks that open
 * pages survive recreation of the main screen. The recreation test opens each page in turn and
 * recreates the activity through one controller. It then reads the page restored in content_frame
 * and pops it before opening the next page. A Feedback subclass records the request codes of the
 * results it receives, so the image picker round trip can be checked.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.fragment.Feedback;
import com.braravo.bestbios.fragment.RateUs;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.sqlite.MessageSqlFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback and rate-us pages, which nothing in the app opens yet, loaded here as pages of the
 * main screen; and the app's pages coming back when the system recreates the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends MainTestBase {

    /** The feedback page, noting the request codes of the results it gets. */
    public static class ResultFeedback extends Feedback {
        /**
         * Filled only by the override below, in the order the results arrive.
         */
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    @Test
    public void feedbackSlotsStartImagePickerAndEmptyTextShowsError() {
        MainActivity main = startMain();
        ResultFeedback feedback = new ResultFeedback();
        // Loading the page into content_frame hides the header bar.
        PublicMethod._LoadFragment(main, R.id.content_frame, feedback, "Feedback");
        settle();
        View page = feedback.getView();
        assertEquals(View.GONE, main.findViewById(R.id.header_bar).getVisibility());
        // Each of the three image slots starts a single-image GET_CONTENT pick. Sending back an OK
        // result reaches the page with request code 1 each time, which gives [1, 1, 1].
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3}) {
            page.findViewById(id).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals("image/*", picker.intent.getType());
            assertFalse(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        }
        assertEquals(List.of(1, 1, 1), feedback.results);

        EditText text = page.findViewById(R.id.edit_feedback);
        // Text of only spaces counts as empty and gets the required-field error.
        text.setText("  ");
        page.findViewById(R.id.button).performClick();
        assertEquals("This Field Required", text.getError().toString());

        // Back pops the page and shows the header bar again.
        page.findViewById(R.id.back).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_bar).getVisibility());
    }

    /**
     * recreate builds a new activity, so callers must swap in the instance returned here; the old
     * reference is dead.
     */
    private static MainActivity recreated(ActivityController<MainActivity> controller) {
        controller.recreate();
        settle();
        return controller.get();
    }

    /**
     * This expects a page in content_frame that has a page_title view; with nothing there, it
     * throws.
     */
    private static String shownTitle(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return ((TextView) shown.getView().findViewById(R.id.page_title)).getText().toString();
    }

    @Test
    public void openPagesComeBackWhenTheScreenIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = controller.get();
        // The table rows are seeded before any page opens, so the restored pages read them.
        MainActivity.favoriteSqlFunction.insertRow(new FavoriteSqlFunction.FavoriteTableRow(0, "21", "{\"hashtag_id\":\"21\",\"hashtag_text\":\"#travel\",\"number_of_like\":\"9\"}", "HASHTAG", "01-01-2021 10:00"));
        MainActivity.dataSqlFunction.insertRow(new MessageSqlFunction.MessageTableRow(0, "16", "CAPTION", "Sunday vibes only.", "01-01-2021 10:00", "BOTH"));

        // The upload button opens the SUBMIT INSTABIO page. After recreation, both that page and
        // the home list's ten rows are back.
        page(main, 0).getView().findViewById(R.id.upload_btn).performClick();
        settle();
        main = recreated(controller);
        assertEquals("SUBMIT INSTABIO", shownTitle(main));
        assertEquals(10, rows(page(main, 0)).getChildCount());
        main.getSupportFragmentManager().popBackStackImmediate();

        View row = rows(page(main, 0)).getChildAt(0);
        // Tapping a bio's text opens the SAVE INSTABIO page for it. The text and like count of the
        // top popular bio survive recreation.
        row.findViewById(R.id.text).performClick();
        settle();
        main = recreated(controller);
        assertEquals("SAVE INSTABIO", shownTitle(main));
        View content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Hecho en el barrio.", ((TextView) content.findViewById(R.id.text_content)).getText().toString());
        assertEquals("22", ((TextView) content.findViewById(R.id.like_count)).getText().toString());
        main.getSupportFragmentManager().popBackStackImmediate();

        open(main, 1);
        main = recreated(controller);
        Fragment favourites = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("#travel", ((TextView) tabRows(favourites, 2, R.id.Fav_ll).getChildAt(0).findViewById(R.id.text)).getText().toString());
        main.getSupportFragmentManager().popBackStackImmediate();

        open(main, 2);
        main = recreated(controller);
        // Tab 1 of saved copies holds the one caption. Its edit page survives recreation, and
        // saving still copies BOTH into the new row at index 1.
        LinearLayout saved = tabRows(main.getSupportFragmentManager().findFragmentById(R.id.content_frame), 1, R.id.save_ll);
        assertEquals(1, saved.getChildCount());
        saved.getChildAt(0).findViewById(R.id.edit).performClick();
        settle();
        main = recreated(controller);
        assertEquals("SAVE CAPTION", shownTitle(main));
        content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        content.findViewById(R.id.save).performClick();
        assertEquals("BOTH", MainActivity.dataSqlFunction.select("CAPTION").get(1).boy_girl);
    }

    @Test
    public void rateUsBackPops() {
        MainActivity main = startMain();
        RateUs rate = new RateUs();
        PublicMethod._LoadFragment(main, R.id.content_frame, rate, "RateUs");
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.header_bar).getVisibility());
        rate.getView().findViewById(R.id.back).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
    }
}
