package com.braravo.bestbios.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.EventListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom tab's page: the lists of one type in two orders, most liked and newest. The page in
 * front gets the shared search box and reloads on the refresh events that MainActivity.eventListener
 * carries.
 */
public class BottomTabClick extends Fragment {
    View view;
    TabLayout tabs;
    ViewPager viewpager;
    String type;

    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other one leaves.
     */
    public BottomTabClick() {
    }

    public BottomTabClick(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the system recreated has only its arguments.
        type = requireArguments().getString("type");
        view = inflater.inflate(R.layout.fragment_bottom_tab, container, false);
        tabs = view.findViewById(R.id.tabs);
        viewpager = view.findViewById(R.id.viewpager);

        // The tab order in the layout matches this list: 0 Popular, 1 Latest.
        final List<MyTabFragment> fragments = new ArrayList<>();
        fragments.add(new MyTabFragment(type, "POPULAR"));
        fragments.add(new MyTabFragment(type, "LATEST"));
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
        viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewpager));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragments.get(position).setSearch();
            }
        });
        fragments.get(0).setSearch();

        MainActivity.eventListener = new EventListener() {
            @Override
            public void onEvent(String event) {
                if (event.equals("Search Close Refresh")) {
                    MyTabFragment.query = null;
                }
                fragments.get(viewpager.getCurrentItem()).setData();
            }
        };
        return view;
    }
}
