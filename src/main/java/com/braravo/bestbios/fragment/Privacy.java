/*
 * Shows a full-screen page that loads a remote privacy page into a WebView. A back arrow on the
 * page pops the fragment back stack. While the fragment is resumed it hides the activity's shared
 * header and bottom navigation, and it shows them again when paused, so the two lifecycle methods
 * must stay paired.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;

public class Privacy extends Fragment {

    View view;
    ImageView back;
    WebView webview;
    @Override
    public void onResume() {
        super.onResume();
        // Both bars change together, but only header_bar is checked; when it has not been assigned
        // yet, nothing is changed.
        if (MainActivity.header_bar != null) {
            MainActivity.header_bar.setVisibility(View.GONE);
            MainActivity.bottom_navi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This mirrors onResume and restores the bars it hid, under the same header_bar check.
        if (MainActivity.header_bar != null){
            MainActivity.header_bar.setVisibility(View.VISIBLE);
            MainActivity.bottom_navi.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_privacy, container, false);

        back = view.findViewById(R.id.back);

        webview=  view.findViewById(R.id.webview);

        // clickSet uses webview and back, so it must run after both are found.
        clickSet();
        return view;
    }

    private void clickSet() {
        webview.loadUrl("http://app-host.example/privacy_policy.html");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back stack is popped only when it holds entries; with an empty stack the tap
                // does nothing.
                if (getFragmentManager().getBackStackEntryCount() != 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
    }
}
