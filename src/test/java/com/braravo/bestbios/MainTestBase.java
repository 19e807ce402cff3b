package com.braravo.bestbios;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.fragment.MyTabFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for tests that start at the main screen.
 */
public abstract class MainTestBase extends AppTestBase {

    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps the drawer row at that position and returns the page it put in content_frame. */
    protected static Fragment open(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The rows of the tab page at that position of a page's pager. */
    protected static LinearLayout tabRows(Fragment page, int position, int listId) {
        ViewPager pager = page.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        settle();
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return tab.getView().findViewById(listId);
    }

    /** The list page of the bottom tab's pager at that position. */
    protected static MyTabFragment page(MainActivity main, int position) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.home_container);
        ViewPager pager = tab.getView().findViewById(R.id.viewpager);
        return (MyTabFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    protected static LinearLayout rows(MyTabFragment page) {
        return page.getView().findViewById(R.id.bio_ll);
    }

    protected static List<String> texts(LinearLayout rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    /** Pulls the list down, as a swipe does. */
    protected static void swipe(View page) throws Exception {
        SwipeRefreshLayout layout = page.findViewById(R.id.swipe_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        settle();
    }

    /** The messages the ad stand-in logged. */
    protected static List<String> ads() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
