/*
 * Shared fields for list helpers such as HasTagHelper, which assigns them all in its constructor;
 * package-private, so subclasses in this package read them directly.
 */
package com.braravo.bestbios.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.webservice.ApiHendler.ApiUrls;

public class HelperVariable {
    Context context;
    ApiUrls apiUrls;
    LayoutInflater layoutInflater;
    FavoriteSqlFunction favoriteSqlFunction;
    LinearLayout bio_ll;
    String listType;
    SwipeRefreshLayout swipe_refresh;
}
