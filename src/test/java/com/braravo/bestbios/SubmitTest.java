/*
 * Checks the suggestion flow under Robolectric, starting from the upload button on the first list
 * page, which opens the submit page. A blank entry is refused with a field error and no request. A
 * filled entry, with the girl button chosen, is trimmed and sent with type INSTABIO and gender
 * GIRL. After sending, the page closes with a thank-you toast and an interstitial ad, and the
 * second list page then shows the suggestion first.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.fragment.SubmitBioFragment;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Suggesting a new item from a list's upload button.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends MainTestBase {

    @Test
    public void suggestionReachesServerAndIsListed() throws Exception {
        MainActivity main = startMain();
        page(main, 0).getView().findViewById(R.id.upload_btn).performClick();
        settle();
        Fragment submit = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(submit instanceof SubmitBioFragment);
        View page = submit.getView();
        assertEquals("SUBMIT INSTABIO", ((TextView) page.findViewById(R.id.page_title)).getText().toString());

        EditText text = page.findViewById(R.id.addbio);
        // Three spaces must count as empty, so the text is trimmed before the required check.
        text.setText("   ");
        page.findViewById(R.id.button).performClick();
        settle();
        assertEquals("This Field Required", text.getError().toString());
        assertTrue(received("add_user_suggesion.php").isEmpty());

        MaterialButton girl = page.findViewById(R.id.girl);
        girl.performClick();
        // The chosen gender button takes the black_shadow tint, while the other stays white.
        int selected = main.getResources().getColor(R.color.black_shadow);
        assertEquals(selected, girl.getBackgroundTintList().getDefaultColor());
        assertEquals(main.getResources().getColor(R.color.white),
                ((MaterialButton) page.findViewById(R.id.boy)).getBackgroundTintList().getDefaultColor());
        // The leading and trailing spaces must be gone from what is sent.
        text.setText(" Night owl, day dreamer. ");
        page.findViewById(R.id.button).performClick();
        settle();
        Map<String, String> sent = last("add_user_suggesion.php");
        assertEquals("INSTABIO", sent.get("suggesion_type"));
        assertEquals("Night owl, day dreamer.", sent.get("suggesion"));
        assertEquals("GIRL", sent.get("gender"));
        assertEquals("Thank you! Your suggestion is added", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertTrue(ads().contains("interstitial shown"));
        assertEquals("the next ad is loaded", 3, ads().stream().filter(m -> m.startsWith("interstitial loaded")).count());

        swipe(page(main, 1).getView());
        assertEquals("Night owl, day dreamer.", texts(rows(page(main, 1))).get(0));
    }
}
