package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braravo.bestbios.fragment.Feedback;
import com.braravo.bestbios.fragment.RateUs;
import com.braravo.bestbios.function.PublicMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback and rate-us pages, which nothing in the app opens yet; here they are loaded as
 * pages of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends MainTestBase {

    /** The feedback page, noting the request codes of the results it gets. */
    public static class ResultFeedback extends Feedback {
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
        PublicMethod._LoadFragment(main, R.id.content_frame, feedback, "Feedback");
        settle();
        View page = feedback.getView();
        assertEquals(View.GONE, main.findViewById(R.id.header_bar).getVisibility());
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
        text.setText("  ");
        page.findViewById(R.id.button).performClick();
        assertEquals("This Field Required", text.getError().toString());

        page.findViewById(R.id.back).performClick();
        settle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_bar).getVisibility());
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
