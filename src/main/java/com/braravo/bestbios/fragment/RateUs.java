/*
 * Shows the rate-us page with a back arrow that pops the fragment back stack. The shared header
 * bar is hidden while the fragment is resumed and shown again on pause. Unlike the other pages,
 * the bottom navigation is left as it is.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;

public class RateUs extends Fragment {
    View view;
    ImageView back;
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.header_bar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.header_bar.setVisibility(View.VISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rate, container, false);

        back= view.findViewById(R.id.back);
        // clickSet needs back to be found first.
        clickSet();
        return view;
    }

    private void clickSet() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back stack is popped only when it has entries; otherwise the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() != 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
