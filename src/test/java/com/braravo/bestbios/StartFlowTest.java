/*
 * Walks the app's start path under Robolectric: the splash screen's permission request and
 * remove-ads check, the intro pager and the Google login screen, checking which screen each one
 * starts next. runSplash builds a splash activity, answers its permission request, and returns the
 * screen it started. nextScreen drains the started-activity queue, passing over intents that have
 * no component. The PrefHelper field works on the preferences the app reads, so tests can store a
 * login id or user id before a run and read the stored results after it.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.googlelogin.LoginActivity;
import com.braravo.bestbios.introfragment.IntroMyActivity;
import com.braravo.bestbios.purchase.InAppPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Splash, intro and login: the way from the launcher to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest extends AppTestBase {
    private final PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());

    private Intent runSplash(boolean allow) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The splash must ask with request code 6, and the answer below goes back with that same
        // code.
        assertEquals(6, request.requestCode);
        int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // There is one answer per requested permission and all of them are the same, so the splash
        // sees either every permission granted or none.
        int[] answers = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(answers, answer);
        splash.onRequestPermissionsResult(6, request.requestedPermissions, answers);
        settle();
        assertTrue(splash.isFinishing());
        return nextScreen();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The app screen started since the last call, if any; permission and chooser requests are passed over. */
    private static Intent nextScreen() {
        Intent intent;
        // Each started intent is consumed as it is read, so a screen is returned by one call only.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Three splash runs in one test: the first shows the intro and turns its flag off, the second,
     * with no login id yet, opens login, and the third, after a login id is stored, opens main.
     * The remove-ads check is sent even before login, with an empty user id.
     */
    @Test
    public void splashOpensIntroOnceThenLoginThenMain() {
        assertEquals(IntroMyActivity.class.getName(), target(runSplash(true)));
        assertFalse(prefs.showIntro());
        assertEquals("", last("inapp_purchase_status_service.php").get("user_id"));
        assertEquals(LoginActivity.class.getName(), target(runSplash(true)));
        prefs.setLoginId("g-1");
        assertEquals(MainActivity.class.getName(), target(runSplash(true)));
    }

    /**
     * The stored remove-ads flag is replaced by the server's answer for the stored user id: true
     * is dropped while user 7 has no purchase, and false becomes true once purchaseOKApi has
     * reported SUCCESS for the yearly remove-ads item.
     */
    @Test
    public void splashTakesRemoveAdsFromServer() {
        prefs.setString("USER_ID", "7");
        prefs.setRemoveAdsStatus(true);
        runSplash(true);
        assertFalse("no purchase recorded for user 7", prefs.getRemoveAdsStatus());

        InAppPurchase purchase = new InAppPurchase(RuntimeEnvironment.getApplication(), null);
        purchase.setSkuItemName("best_bio_remove_ads_yearly");
        purchase.purchaseOKApi("SUCCESS", RuntimeEnvironment.getApplication());
        settle();
        prefs.setRemoveAdsStatus(false);
        runSplash(true);
        assertEquals("7", last("inapp_purchase_status_service.php").get("user_id"));
        assertTrue(prefs.getRemoveAdsStatus());
    }

    @Test
    public void splashMovesOnWhenServerIsDown() {
        // Port 9 on the loopback address points the API at nothing, so the request fails and the
        // splash must still move on to the intro; the finally block restores the test server's
        // address for later tests.
        System.setProperty("bestbios.api", "http://127.0.0.1:9/");
        try {
            assertEquals(IntroMyActivity.class.getName(), target(runSplash(true)));
        } finally {
            System.setProperty("bestbios.api", server.baseUrl());
        }
    }

    @Test
    public void refusedPermissionClosesApp() {
        int checks = received("inapp_purchase_status_service.php").size();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Answers directly with one denied permission: the splash finishes, starts no screen and
        // sends no remove-ads check.
        splash.onRequestPermissionsResult(6, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(splash.isFinishing());
        assertNull(nextScreen());
        assertEquals(checks, received("inapp_purchase_status_service.php").size());
    }

    private static int dotRes(LinearLayout dots, int i) {
        // Resource id of the drawable the dot at index i was created from.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Three pages give three dots, and each Next tap moves the pager and the selected dot by one.
     * The label reads Done on the last page, where a tap finishes the intro and, with no login id,
     * opens login.
     */
    @Test
    public void introDotsFollowPagesAndDoneOpensLogin() {
        IntroMyActivity intro = Robolectric.buildActivity(IntroMyActivity.class).setup().get();
        LinearLayout dots = intro.findViewById(R.id.pager_dots);
        TextView next = intro.findViewById(R.id.next_done);
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.page_indicator_selected, dotRes(dots, 0));

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.page_indicator_unselected, dotRes(dots, 0));
        assertEquals(R.drawable.page_indicator_selected, dotRes(dots, 1));
        assertEquals("Next", next.getText().toString());
        next.performClick();
        assertEquals("Done", next.getText().toString());
        assertEquals(R.drawable.page_indicator_selected, dotRes(dots, 2));

        next.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(LoginActivity.class.getName(), target(nextScreen()));
    }

    @Test
    public void introSkipOpensMainWhenLoggedIn() {
        // With a login id stored, skip goes straight to main.
        prefs.setLoginId("g-1");
        IntroMyActivity intro = Robolectric.buildActivity(IntroMyActivity.class).setup().get();
        intro.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), target(nextScreen()));
    }

    /** Taps the login button and answers the account chooser with the given result. */
    private LoginActivity login(int resultCode, Intent chosen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // Takes the chooser the button started and feeds the given result back as though the user
        // had picked it.
        Intent chooser = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(chooser, resultCode, chosen);
        settle();
        return login;
    }

    private static Intent account(String id) {
        // Only id, email and given name are set, so the signup request must send empty strings for
        // the image and the last name.
        return new Intent().putExtra("id", id).putExtra("email", "ana@example.com").putExtra("given_name", "Ana");
    }

    /**
     * The first login stores the Google id, the server's user id 1 and the user details JSON.
     */
    @Test
    public void loginWithChosenAccountOpensMain() {
        LoginActivity login = login(Activity.RESULT_OK, account("g-42"));
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), target(next));
        assertTrue(login.isFinishing());
        assertEquals("g-42", prefs.getLoginId());
        assertEquals("1", prefs.getString("USER_ID"));
        assertTrue(prefs.getString("USER_JSON_DETAILS").contains("\"user_email\":\"ana@example.com\""));
        assertEquals("", last("login_signup_service.php").get("user_image"));
        assertEquals("an account without a family name", "", last("login_signup_service.php").get("user_last_name"));

        // Google still has the account signed in: the next login needs no chooser and gets the same user.
        int logins = received("login_signup_service.php").size();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_btn).performClick();
        settle();
        assertEquals(MainActivity.class.getName(), target(nextScreen()));
        // Even without the chooser, the login request is sent again.
        assertEquals(logins + 1, received("login_signup_service.php").size());
        assertEquals("1", prefs.getString("USER_ID"));
    }

    @Test
    public void cancelledChooserStaysOnLogin() {
        // A cancelled chooser sends no request and leaves the login id empty.
        int logins = received("login_signup_service.php").size();
        LoginActivity login = login(Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        assertNull(nextScreen());
        assertEquals(logins, received("login_signup_service.php").size());
        assertEquals("", prefs.getLoginId());
    }

    @Test
    public void refusingServerShowsItsMessageAndStays() {
        // With an empty Google id the server refuses; its message shows as a toast and no login id
        // is stored.
        LoginActivity login = login(Activity.RESULT_OK, account(""));
        assertFalse(login.isFinishing());
        assertNull(nextScreen());
        assertEquals("google_id is required", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getLoginId());
    }
}
