/*
 * Supplies the first page of the intro pager by inflating the bio intro layout, with no logic of
 * its own.
 */
package com.braravo.bestbios.introfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.R;

public class BioIntroFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the pager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_bio_intro, container, false);
    }
}
