/*
 * Hosts the favorites screen: a back icon and three swipeable tabs, one FavTabFragment each for
 * bios, captions and hashtags, in that order. While the screen is resumed, the activity's header
 * bar and bottom navigation are hidden, and pausing shows them again, so the two calls stay
 * paired.
 */
package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class Favorite extends Fragment {
    View view;
    ImageView back1;
    TabLayout tabs;
    ViewPager viewpager;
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
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorite, container, false);
        initView();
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
            public void onClick(View v) {
                // Pops only when something is on the back stack; with an empty stack the tap does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() != 0){
                    getFragmentManager().popBackStack();
                }
            }
        });

        // List order sets page order: position 0 is INSTABIO, 1 is CAPTION and 2 is HASHTAG. The
        // layout's tabs are matched to these pages by index.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new FavTabFragment("INSTABIO"));
        fragments.add(new FavTabFragment("CAPTION"));
        fragments.add(new FavTabFragment("HASHTAG"));
        // Uses the child manager, so the tab pages belong to this fragment rather than to the
        // activity.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewpager.setAdapter(adapter);
        // The two listeners keep pager and tabs in step both ways: swiping selects the tab, and
        // tapping a tab moves the pager.
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));

    }

}
