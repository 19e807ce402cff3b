/*
 * Runs a three-page onboarding pager of bio, caption and hashtag intros, with a row of indicator
 * dots and Skip and Next/Done buttons. Page changes repaint the dots and set the button label to
 * Done on the last page, and that label then decides whether a tap advances or leaves. Skip and
 * Done both go through the overridden finish, which opens the login screen when no login id is
 * stored and the main screen otherwise.
 */
package com.braravo.bestbios.introfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PrefHelper;
import com.braravo.bestbios.googlelogin.LoginActivity;

import java.util.ArrayList;

public class IntroMyActivity extends AppCompatActivity {
    ViewPager intro_pager;
    LinearLayout pager_dots;
    TextView skip, next_done;
    private ImageView[] ivArrayDotsPager;
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        intro_pager = findViewById(R.id.intro_pager);
        pager_dots = findViewById(R.id.pager_dots);
        skip = findViewById(R.id.skip);
        next_done = findViewById(R.id.next_done);
        fragments = new ArrayList<>();
        initIntroViewPager();
    }

    /**
     * The fragments are added before the adapter and dots are set up, since both size themselves
     * from this list.
     */
    private void initIntroViewPager() {
        fragments.add(new BioIntroFragment());
        fragments.add(new CaptionIntroFragment());
        fragments.add(new HashTagIntroFragment());

        intro_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setupPagerIndicatorDots();
        // Page 0 is marked by hand because onPageSelected does not fire for the initial page.
        ivArrayDotsPager[0].setImageResource(R.drawable.page_indicator_selected);
        intro_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clears every dot before highlighting the new one, so exactly one is selected;
                // for example, selecting page 2 of 3 unselects dots 0 and 1, selects dot 2 and
                // sets the label to Done, since 2 equals size minus 1.
                for (int j = 0; j < ivArrayDotsPager.length; j++) {
                    ivArrayDotsPager[j].setImageResource(R.drawable.page_indicator_unselected);
                }
                ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_selected);
                if (i == fragments.size() - 1) {
                    next_done.setText("Done");
                } else {
                    next_done.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        next_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares in lowercase so the "Done" label matches; any other label advances one
                // page.
                if (next_done.getText().toString().toLowerCase().equals("done")) {
                    finish();
                } else {
                    intro_pager.setCurrentItem(intro_pager.getCurrentItem() + 1);
                }
            }
        });
    }

    @Override
    public void finish() {
        // An empty login id sends the user to LoginActivity; any other value goes straight to
        // MainActivity.
        Intent intent = new PrefHelper(this).getLoginId().equals("") ? new Intent(this, LoginActivity.class) :
                new Intent(this, MainActivity.class);
        // The next screen is started before super.finish closes this one.
        startActivity(intent);
        super.finish();
    }

    private void setupPagerIndicatorDots() {
        // Makes one dot per fragment, each with 5-pixel side margins, added to the dot row in page
        // order.
        this.ivArrayDotsPager = new ImageView[fragments.size()];
        for (int i = 0; i < ivArrayDotsPager.length; i++) {
            ivArrayDotsPager[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(5, 0, 5, 0);
            ivArrayDotsPager[i].setLayoutParams(params);
            ivArrayDotsPager[i].setImageResource(R.drawable.page_indicator_unselected);
            ivArrayDotsPager[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setAlpha(1);
                }
            });
            pager_dots.addView(ivArrayDotsPager[i]);
        }
    }
}
