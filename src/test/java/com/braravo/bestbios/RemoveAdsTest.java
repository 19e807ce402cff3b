/*
 * Drives the remove-ads page opened from drawer position 7. Billing is unavailable in the test, so
 * each plan tap ends in the error outcome. Paid and cancelled answers are played by calling the
 * page's purchase object directly, found through reflection. Each outcome shows a toast and sends
 * a report carrying the stored user id. Only a paid answer sets the stored remove-ads flag.
 */
package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.braravo.bestbios.fragment.RemoveAdsFragment;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.purchase.InAppPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

/**
 * The remove-ads page: each plan goes through billing to its outcome, which the server gets.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest extends MainTestBase {
    /**
     * Uses the application's preferences, the same store the app reads the user id and the ads
     * flag from.
     */
    private final PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());

    /**
     * Position 7 is the Remove Ads row only in a drawer built while ads were on.
     */
    private static Fragment openRemoveAds(MainActivity main) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 7, 7);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void eachPlanReachesTheUnpaidOutcome() {
        // The stored USER_ID goes into each report as user_id.
        prefs.setString("USER_ID", "12");
        MainActivity main = startMain();
        Fragment page = openRemoveAds(main);
        assertTrue(page instanceof RemoveAdsFragment);
        // Each pair is a view id name on the page and the plan name the report must carry.
        String[][] plans = {{"monthly", "best_bio_remove_ads_monthly"}, {"quarterly", "best_bio_remove_ads_quarterly"},
                {"half_yearly", "best_bio_remove_ads_half_year"}, {"yearly", "best_bio_remove_ads_yearly"}};
        for (String[] plan : plans) {
            // getIdentifier resolves the view id name at run time, so the plans can be looped
            // over.
            int id = main.getResources().getIdentifier(plan[0], "id", main.getPackageName());
            page.getView().findViewById(id).performClick();
            settle();
            // With billing unavailable, every plan ends in the error toast and an ERROR report,
            // and the flag stays false.
            assertEquals("Fail! Plan Buy In Error", ShadowToast.getTextOfLatestToast());
            Map<String, String> report = last("inapp_purchase_service.php");
            assertEquals(plan[1], report.get("plan"));
            assertEquals("ERROR", report.get("purchase_status"));
            assertEquals("12", report.get("user_id"));
        }
        assertFalse(prefs.getRemoveAdsStatus());
    }

    @Test
    public void paidPurchaseRemovesAdsAndTheDrawerItem() throws Exception {
        prefs.setString("USER_ID", "13");
        MainActivity main = startMain();
        Fragment page = openRemoveAds(main);
        // The yearly tap first starts the purchase flow, which again fails to reach billing.
        page.getView().findViewById(R.id.yearly).performClick();
        settle();
        // Billing here is unavailable; the paid answer is played by the test.
        Field field = RemoveAdsFragment.class.getDeclaredField("inAppPurchase");
        field.setAccessible(true);
        // An OK result with one Purchase built from empty JSON plays the paid answer.
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        ((InAppPurchase) field.get(page)).onPurchasesUpdated(ok, Collections.singletonList(new Purchase("{}", "")));
        settle();
        assertEquals("Success! Plan Buy Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("SUCCESS", last("inapp_purchase_service.php").get("purchase_status"));
        assertTrue(prefs.getRemoveAdsStatus());

        // The drawer was built while ads were on; its stale row opens nothing now.
        main.getSupportFragmentManager().popBackStackImmediate();
        // The drawer was built before the purchase, so its row 7 still exists but now opens no
        // page.
        assertNull(openRemoveAds(main));
        // A new main screen builds its drawer with ads removed, which gives seven rows.
        MainActivity next = startMain();
        assertEquals(7, ((ListView) next.findViewById(R.id.left_drawer)).getCount());
    }

    @Test
    public void cancelledPurchaseIsReportedAsCancel() throws Exception {
        prefs.setString("USER_ID", "14");
        MainActivity main = startMain();
        Fragment page = openRemoveAds(main);
        Field field = RemoveAdsFragment.class.getDeclaredField("inAppPurchase");
        field.setAccessible(true);
        // A USER_CANCELED result with no purchases gives the cancel toast and a CANCEL report, and
        // leaves ads on.
        BillingResult cancelled = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build();
        page.getView().findViewById(R.id.monthly).performClick();
        settle();
        ((InAppPurchase) field.get(page)).onPurchasesUpdated(cancelled, null);
        settle();
        assertEquals("Cancel! Plan Buy Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCEL", last("inapp_purchase_service.php").get("purchase_status"));
        assertFalse(prefs.getRemoveAdsStatus());
    }
}
