package com.braravo.bestbios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTestBase {
    @Test
    public void mainShowsBios() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        LinearLayout list = main.findViewById(R.id.bio_ll);
        System.out.println("rows " + list.getChildCount());
    }
}
