/*
 * Lists the saved rows of one type from the shared database, with one inflated row per record.
 * Each row's buttons share, delete, show in a bottom sheet, edit and copy its text. The type given
 * to the constructor selects which records are read. A delete removes the record and then rebuilds
 * the whole list, so the screen matches the stored rows.
 */
package com.braravo.bestbios.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.MessageSqlFunction;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SaveTabFragment extends Fragment {
    View view;
    Context context;
    LinearLayout save_ll;
    String type;
    LayoutInflater layoutInflater;

    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other one leaves.
     */
    public SaveTabFragment() {
    }

    /**
     * The type string is passed straight to select, so it must match the type values stored with
     * the rows.
     */
    public SaveTabFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page that the system recreated has only its arguments.
        type = requireArguments().getString("type");
        view = inflater.inflate(R.layout.fragment_save_tab, container, false);

        context = getContext();

        // It is kept so that rows and bottom sheets can be inflated later, after onCreateView
        // returns.
        layoutInflater = inflater;

        initview();
        _LoadData();

        return view;
    }

    private void _LoadData() {
        // Clearing first makes each call rebuild the list instead of adding to it, and a delete
        // relies on this to drop the removed row. An empty result leaves the container empty.
        save_ll.removeAllViews();

        List<MessageSqlFunction.MessageTableRow> list = MainActivity.dataSqlFunction.select(type);

        // Rows are added in the order that select returns them.
        for (MessageSqlFunction.MessageTableRow data : list) {
            save_ll.addView(getRowView(data));
        }
    }

    private View getRowView(final MessageSqlFunction.MessageTableRow data) {
        // The row is inflated with no parent, and the caller's addView attaches it.
        View row = layoutInflater.inflate(R.layout.row_bio, null);
        final ImageView share = row.findViewById(R.id.share);
        final ImageView show = row.findViewById(R.id.show);
        final ImageView delete = row.findViewById(R.id.delete);
        final ImageView edit = row.findViewById(R.id.edit);
        ImageView heart = row.findViewById(R.id.heart);
        ImageView copy = row.findViewById(R.id.copy);
        final TextView text = row.findViewById(R.id.text);
        TextView like = row.findViewById(R.id.like);

        // The same row layout is reused here with the like count and heart hidden and the delete
        // control shown.
        like.setVisibility(View.GONE);
        heart.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);



        text.setText(data.text_msg);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, data.text_msg);
                // The chooser lets the user pick any app that accepts text.
                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted by its id and then every row is rebuilt. This drops the
                // deleted row and its listeners.
                MainActivity.dataSqlFunction.delete(data.id);
                _LoadData();
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inflates a new sheet and dialog, so no state carries over between taps.
                final View sheetView = layoutInflater.inflate(R.layout.fragment_bio_view, null);
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(MainActivity._HomeContext);
                mBottomSheetDialog.setContentView(sheetView);
                TextView bottom_sheet_text = mBottomSheetDialog.findViewById(R.id.bottom_sheet_text);
                bottom_sheet_text.setText(data.text_msg);
                mBottomSheetDialog.show();
                // close is looked up on the dialog's content after show().
                ImageView close = mBottomSheetDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing goes through the dialog's back handling, which dismisses the
                        // sheet.
                        mBottomSheetDialog.onBackPressed();
                    }
                });
            }
        });

        // Tapping the text or the edit icon opens EditContentFragment in edit mode with this row's
        // data. It is loaded into content_frame under the UPDATE-Content back stack name.
        View.OnClickListener editListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame, new EditContentFragment("edit", data), "UPDATE-Content");
            }
        };
        edit.setOnClickListener(editListener);
        text.setOnClickListener(editListener);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) MainActivity._HomeActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies the text currently shown, which is the row's text_msg.
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                // If no clipboard service is returned, nothing is copied, but the Snackbar is
                // still shown.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });

        return row;
    }

    private void initview() {
        save_ll = view.findViewById(R.id.save_ll);
    }
}
