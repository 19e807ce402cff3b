/*
 * Adapts an array of drawer entries to list rows: position 0 shows the drawer header layout, and
 * each later position shows the given row layout filled with that entry's icon and name.
 */
package com.braravo.bestbios.helper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braravo.bestbios.R;
import com.braravo.bestbios.helper.DataModel;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {
    Context mContext;
    int layoutResourceId;
    DataModel[] data = null;
    LayoutInflater inflater;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here.
        inflater = ((Activity) mContext).getLayoutInflater();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View listItem;
        // convertView is ignored, so each call inflates a fresh row; the entry at index 0 is never
        // displayed because the header takes its place.
        if (position != 0) {
            listItem = inflater.inflate(layoutResourceId, parent, false);
            ImageView imageViewIcon = listItem.findViewById(R.id.imageViewIcon);
            TextView textViewName = listItem.findViewById(R.id.textViewName);
            DataModel folder = data[position];
            imageViewIcon.setImageResource(folder.icon);
            textViewName.setText(folder.name);
        } else {
            listItem = inflater.inflate(R.layout.drawer_top_sec, parent, false);
        }
        return listItem;
    }
}
