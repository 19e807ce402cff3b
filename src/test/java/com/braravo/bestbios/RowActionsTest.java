/*
 * Drives the main screen under Robolectric and checks what happens when a list row, or the content
 * page opened from one, is tapped. Each test starts the main activity through the base class,
 * finds a row on a list page and taps its views. It then reads the results where the app leaves
 * them: the next started activity for sharing, the clipboard, the latest dialog and toast, the
 * requests counted by received and last, and the app's SQLite tables. The private helpers read the
 * share intent and the clipboard and run the full-text sheet open and shut. Calls to settle after
 * a tap let queued replies and delays run before anything is checked.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.fragment.EditContentFragment;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.sqlite.MessageSqlFunction;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * What a list row and the content page opened from it do: like, share, copy, the full-text sheet,
 * and saving a copy.
 */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends MainTestBase {

    /**
     * Takes the next activity the app started, which must be a chooser wrapping an ACTION_SEND
     * intent, and returns the text it carries; the start is consumed, so each share needs its own
     * call.
     */
    private static String sharedText() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Reads the first item of the primary clip; getPrimaryClip gives null when nothing has been
     * copied, so this throws if no copy happened.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Opens the full-text sheet with the view, checks its text, and closes it with its close button. */
    private static void sheetShowsAndCloses(View show, String text) {
        show.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(text, ((TextView) sheet.findViewById(R.id.bottom_sheet_text)).getText().toString());
        sheet.findViewById(R.id.close).performClick();
        // Lets the dismissal run before the sheet is checked as closed.
        settle();
        assertFalse(sheet.isShowing());
    }

    /**
     * Likes the first row of the second page twice and checks that one like request went out, the
     * heart turned on and the row's JSON became the only INSTABIO favourite.
     */
    @Test
    public void likeFromRowIsCountedStoredAndNotOfferedAgain() throws Exception {
        MainActivity main = startMain();
        View row = rows(page(main, 1)).getChildAt(0);
        ImageView heart = row.findViewById(R.id.heart);
        String likes = ((TextView) row.findViewById(R.id.like)).getText().toString();
        // Counting before the tap keeps requests sent while the screen loaded out of the check
        // below.
        int sent = received("add_liked_service.php").size();
        heart.performClick();
        assertTrue("a wait dialog takes the taps while the like is sent", ShadowDialog.getLatestDialog().isShowing());
        settle();
        // This second tap comes after settle, when the reply has already turned the heart on, so
        // it must send nothing.
        heart.performClick();
        settle();
        assertEquals("a liked row sends no second like", sent + 1, received("add_liked_service.php").size());
        // The stored favourite must carry the same id that the like request sent.
        String id = last("add_liked_service.php").get("liked_id");
        assertEquals("INSTABIO", last("add_liked_service.php").get("liked_type"));
        assertEquals("on", heart.getTag());
        assertEquals(R.drawable.ic_heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        List<FavoriteSqlFunction.FavoriteTableRow> favourites = MainActivity.favoriteSqlFunction.select("INSTABIO");
        assertEquals(1, favourites.size());
        assertEquals(id, favourites.get(0).api_id);
        assertTrue(favourites.get(0).favorite_json.contains("Travel is my therapy."));

        // After the swipe the first row is looked up again and must show the raised count: a row
        // that read 12 before the like must now read 13, with the heart on and no click listener
        // left.
        swipe(page(main, 1).getView());
        row = rows(page(main, 1)).getChildAt(0);
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((TextView) row.findViewById(R.id.like)).getText().toString());
        assertEquals("on", row.findViewById(R.id.heart).getTag());
        assertFalse(row.findViewById(R.id.heart).hasOnClickListeners());

        // The like-once rule is repeated on the caption and hashtag tabs, whose list is page 0
        // after the tab switch.
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navi);
        for (int tab : new int[]{R.id.caption, R.id.hastag}) {
            navigation.setSelectedItemId(tab);
            settle();
            heart = rows(page(main, 0)).getChildAt(0).findViewById(R.id.heart);
            sent = received("add_liked_service.php").size();
            heart.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            settle();
            heart.performClick();
            settle();
            assertEquals(sent + 1, received("add_liked_service.php").size());
            assertEquals("on", heart.getTag());
        }
    }

    /**
     * The row's share, copy and show buttons must all carry the row's visible text unchanged.
     */
    @Test
    public void rowSharesCopiesAndShowsItsText() {
        MainActivity main = startMain();
        View row = rows(page(main, 0)).getChildAt(0);
        String text = ((TextView) row.findViewById(R.id.text)).getText().toString();
        row.findViewById(R.id.share).performClick();
        assertEquals(text, sharedText());
        row.findViewById(R.id.copy).performClick();
        assertEquals(text, clipboard());
        sheetShowsAndCloses(row.findViewById(R.id.show), text);
    }

    /**
     * Opens the second row's content page by tapping its text, then checks that every action uses
     * the edited text rather than the row's.
     */
    @Test
    public void contentPageCopiesSharesLikesAndSaves() {
        MainActivity main = startMain();
        View row = rows(page(main, 0)).getChildAt(1);
        String text = ((TextView) row.findViewById(R.id.text)).getText().toString();
        String likes = ((TextView) row.findViewById(R.id.like)).getText().toString();
        row.findViewById(R.id.text).performClick();
        settle();
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof EditContentFragment);
        View page = content.getView();
        // The main header is hidden while the content page fills the frame, and it shows again
        // after back.
        assertEquals(View.GONE, main.findViewById(R.id.header_bar).getVisibility());
        assertEquals("SAVE INSTABIO", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        EditText edit = page.findViewById(R.id.text_content);
        assertEquals(text, edit.getText().toString());

        // Adding " #me" makes the edit differ from the row text, so each action below proves it
        // reads the edit box.
        edit.setText(text + " #me");
        page.findViewById(R.id.copy).performClick();
        assertEquals(text + " #me", clipboard());
        page.findViewById(R.id.share).performClick();
        assertEquals(text + " #me", sharedText());
        sheetShowsAndCloses(page.findViewById(R.id.show), text + " #me");

        page.findViewById(R.id.heart).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        settle();
        assertFalse("the reply closes the wait dialog", wait.isShowing());
        // This count is taken after the first like has settled, so an equal count below means the
        // second tap sent nothing.
        int sent = received("add_liked_service.php").size();
        page.findViewById(R.id.heart).performClick();
        settle();
        assertEquals("a liked item sends no second like", sent, received("add_liked_service.php").size());
        TextView likeCount = page.findViewById(R.id.like_count);
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), likeCount.getText().toString());
        assertEquals("on", page.findViewById(R.id.heart).getTag());
        assertEquals(1, MainActivity.favoriteSqlFunction.select("INSTABIO").size());

        // The toast is read before settle; the stored message keeps the edited text and the liked
        // item's id.
        page.findViewById(R.id.save).performClick();
        assertEquals("Message Save!", ShadowToast.getTextOfLatestToast());
        settle();
        List<MessageSqlFunction.MessageTableRow> saved = MainActivity.dataSqlFunction.select("INSTABIO");
        assertEquals(1, saved.size());
        assertEquals(text + " #me", saved.get(0).text_msg);
        assertEquals(last("add_liked_service.php").get("liked_id"), saved.get(0).apiid);
        assertTrue(ads().contains("interstitial shown"));
        assertEquals("the next ad is loaded", 3, ads().stream().filter(m -> m.startsWith("interstitial loaded")).count());

        // Back must empty the content frame.
        page.findViewById(R.id.back).performClick();
        settle();
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(View.VISIBLE, main.findViewById(R.id.header_bar).getVisibility());
    }

    /**
     * Likes the third row, then opens it with its edit button: the content page must take over the
     * liked state, with the heart on and no click listener.
     */
    @Test
    public void contentPageOfLikedItemOffersNoLike() {
        MainActivity main = startMain();
        View row = rows(page(main, 0)).getChildAt(2);
        row.findViewById(R.id.heart).performClick();
        settle();
        row.findViewById(R.id.edit).performClick();
        settle();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("on", page.findViewById(R.id.heart).getTag());
        assertFalse(page.findViewById(R.id.heart).hasOnClickListeners());
    }
}
