/*
 * Shows the saved items in three swipeable tabs, one SaveTabFragment each for the INSTABIO,
 * CAPTION and HASHTAG types. A back arrow pops the back stack. The ViewPager and TabLayout are
 * linked both ways by a pair of listeners. The shared header and bottom navigation are hidden
 * while the page is resumed.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SaveBio extends Fragment {

    View view;
    TabLayout tabs;
    ViewPager viewpager;
    ImageView back1;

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
        view = inflater.inflate(R.layout.fragment_savebio, container, false);


        initView();
        // clickSet uses the views that initView looked up, so it must run second.
        clickSet();


        return view;
    }

    private void initView() {
        back1 = view.findViewById(R.id.back1);
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);
    }


    private void clickSet() {
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back stack is popped only when it holds entries.
                if (getFragmentManager().getBackStackEntryCount() != 0) {
                    getFragmentManager().popBackStack();
                }

            }
        });
        // The order of this list sets the page order: position 0 is INSTABIO, 1 is CAPTION and 2
        // is HASHTAG. The linked tabs are matched by index, so the TabLayout's tabs must come in
        // the same order.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SaveTabFragment("INSTABIO"));
        fragments.add(new SaveTabFragment("CAPTION"));
        fragments.add(new SaveTabFragment("HASHTAG"));

        // The child fragment manager ties the tab fragments to this fragment. getCount follows the
        // list size, so adding a page only needs another add call.
        viewpager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });

        // Swiping a page selects the matching tab, and tapping a tab moves to its page; both
        // listeners are needed to keep the two in step.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

    }

}
