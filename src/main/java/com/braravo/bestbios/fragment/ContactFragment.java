/*
 * Shows a contact page with a website entry and a mail entry, each made of a text and an icon that
 * share one click handler. onCreateView inflates the layout, then initView binds the four views
 * before clickSet attaches listeners, which needs those views already bound. While the page is
 * resumed it hides the activity's shared header bar and bottom navigation, and it restores both on
 * pause.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PublicMethod;

public class ContactFragment extends Fragment {
    View view;
    ImageView website_ic,mail_ic;
    TextView website,mail;

    @Override
    public void onResume() {
        super.onResume();
        // Hidden here and shown again in onPause, so leaving this page puts both bars back.
        MainActivity.header_bar.setVisibility(View.GONE);
        MainActivity.bottom_navi.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity.header_bar.setVisibility(View.VISIBLE);
        MainActivity.bottom_navi.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact,container,false);
        initView();
        clickSet();
        return view;
    }

    private void clickSet() {
        View.OnClickListener websiteLinkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethod._OpenLink(MainActivity._HomeContext,"http://"+website.getText().toString());
            }
        };
        website.setOnClickListener(websiteLinkListener);
        website_ic.setOnClickListener(websiteLinkListener);

        View.OnClickListener mailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from the view's text at click time, not stored in a field.
                PublicMethod.mailInApp(MainActivity._HomeContext,mail.getText().toString());
            }
        };
        mail.setOnClickListener(mailListener);
        mail_ic.setOnClickListener(mailListener);
    }

    private void initView() {
        website = view.findViewById(R.id.website);
        website_ic = view.findViewById(R.id.website_ic);
        mail = view.findViewById(R.id.mail);
        mail_ic = view.findViewById(R.id.mail_ic);
    }
}
