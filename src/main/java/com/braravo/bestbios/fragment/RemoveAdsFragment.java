/*
 * Offers four remove-ads subscription buttons and runs an in-app purchase for whichever one is
 * tapped. A single listener maps the tapped button's id to a product name on the shared
 * InAppPurchase object and then opens a billing connection. When product details come back, the
 * purchase object's own click listener is called with the same view to start buying. Outcomes
 * arrive through the HandlePurchase callback, which is set once when the view is created; it shows
 * a toast and reports a status string. The header and bottom navigation are hidden while the
 * fragment is resumed.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.purchase.InAppPurchase;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class RemoveAdsFragment extends Fragment {

    private View view;
    private MaterialButton monthly, quarterly, half_yearly, yearly;
    private ImageView back;
    private InAppPurchase inAppPurchase;

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.header_bar.setVisibility(View.GONE);
        MainActivity.bottom_navi.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.header_bar.setVisibility(View.VISIBLE);
        MainActivity.bottom_navi.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_remove_ads, container, false);

        initView();

        // inAppPurchase must exist before clickConfig's listeners can fire, and clickConfig needs
        // the buttons that initView found, so these three calls must stay in this order.
        initInAppPurchase();

        clickConfig();

        return view;
    }

    private void initInAppPurchase() {

        // It is built from MainActivity's static context and activity, so those must be set before
        // this view is created.
        inAppPurchase = new InAppPurchase(MainActivity._HomeContext, MainActivity._HomeActivity);

        inAppPurchase.setHandlePurchase(new InAppPurchase.HandlePurchase() {
            @Override
            public void purchaseOK(BillingResult billingResult, Purchase purchase) {
                Toast.makeText(MainActivity._HomeContext, "Success! Plan Buy Successfully", Toast.LENGTH_LONG).show();

                // Each outcome reports its own status through purchaseOKApi: SUCCESS here, with
                // CANCEL and ERROR below.
                inAppPurchase.purchaseOKApi("SUCCESS", MainActivity._HomeContext);
            }

            @Override
            public void purchaseCANCEL(BillingResult billingResult, List<Purchase> purchases) {
                Toast.makeText(MainActivity._HomeContext, "Cancel! Plan Buy Canceled", Toast.LENGTH_LONG).show();

                inAppPurchase.purchaseOKApi("CANCEL", MainActivity._HomeContext);
            }

            @Override
            public void purchaseERROR(BillingResult billingResult, List<Purchase> purchases) {
                Toast.makeText(MainActivity._HomeContext, "Fail! Plan Buy In Error", Toast.LENGTH_LONG).show();

                inAppPurchase.purchaseOKApi("ERROR", MainActivity._HomeContext);
            }
        });
    }

    private void clickConfig() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the four plan buttons get this listener. An id outside these cases would
                // leave the product name from an earlier tap in place.
                switch (v.getId()) {
                    case R.id.monthly:
                        inAppPurchase.setSkuItemName("best_bio_remove_ads_monthly");
                        break;
                    case R.id.quarterly:
                        inAppPurchase.setSkuItemName("best_bio_remove_ads_quarterly");
                        break;
                    case R.id.half_yearly:
                        inAppPurchase.setSkuItemName("best_bio_remove_ads_half_year");
                        break;
                    case R.id.yearly:
                        inAppPurchase.setSkuItemName("best_bio_remove_ads_yearly");
                        break;
                }

                // Each tap installs a new Billing callback that replaces the earlier one, so the
                // product-details response forwards the view from the latest tap.
                inAppPurchase.setBilling(new InAppPurchase.Billing() {
                    @Override
                    public void skuResponse(BillingResult billingResult, List<SkuDetails> list) {
                        // Passing v on lets InAppPurchase's own listener see which button was
                        // tapped once the product details are ready.
                        inAppPurchase.getOnClickListener().onClick(v);

                    }
                });

                // The connection is opened last, so the product name and the Billing callback are
                // already set before any response arrives.
                inAppPurchase.startConnection();
            }

        };
        monthly.setOnClickListener(listener);
        quarterly.setOnClickListener(listener);
        half_yearly.setOnClickListener(listener);
        yearly.setOnClickListener(listener);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the activity's back handling instead of popping the back stack
                // directly.
                MainActivity._HomeActivity.onBackPressed();
            }
        });
    }

    private void initView() {
        back = view.findViewById(R.id.back);
        monthly = view.findViewById(R.id.monthly);
        quarterly = view.findViewById(R.id.quarterly);
        half_yearly = view.findViewById(R.id.half_yearly);
        yearly = view.findViewById(R.id.yearly);
    }
}
