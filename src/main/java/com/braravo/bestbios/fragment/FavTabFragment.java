/*
 * Shows one tab of saved favorites. It reads the stored rows for its kind, turns each row's JSON
 * back into the matching list item, and stacks one row view per item in a vertical container. Each
 * row offers share, a full-text view, edit and copy. While the item is still stored, the row also
 * shows a red heart that deletes it. Deleting removes the row view in place and sends the "Fav
 * Remove Refresh" event through the activity's listener. The kind comes from the fragment
 * arguments and must be set before any row loads, because both the query and the heart check
 * filter on it.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.braravo.bestbios.function.PublicMethod;
import com.braravo.bestbios.sqlite.FavoriteSqlFunction;
import com.braravo.bestbios.webservice.CaptionListService;
import com.braravo.bestbios.webservice.HashTagListService;
import com.braravo.bestbios.webservice.InstabioListService;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FavTabFragment extends Fragment {
    View view;
    /**
     * Kept from onCreateView so the row builders and their click handlers can inflate rows and
     * bottom sheets later.
     */
    LayoutInflater layoutInflater;
    /**
     * Vertical container holding one row view per favorite; rows are added in query order and
     * removed one at a time by the heart handler.
     */
    LinearLayout Fav_ll;
    /**
     * Favorite kind this tab filters on, such as "INSTABIO"; restored from the arguments in
     * onCreateView.
     */
    String type;
    /**
     * Context taken when the view is created; the share and copy handlers use it to start the
     * chooser and reach the clipboard.
     */
    Context context;

    /**
     * The system recreates the page through this constructor and hands back the arguments that the
     * other one leaves.
     */
    public FavTabFragment() {
    }

    /**
     * Puts the kind into the arguments as well as the field, so onCreateView can read it back from
     * there.
     */
    public FavTabFragment(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A page that the system recreated has only its arguments.
        type = requireArguments().getString("type");
        // Passing false leaves attaching the view to the container to the fragment manager.
        view = inflater.inflate(R.layout.fragment_fav_tab, container, false);
        context = getContext();
        layoutInflater = inflater;
        // The container has to be found before Loaddata runs, because every row is added to it.
        initview();
        Loaddata();
        return view;
    }

    /**
     * Builds one row per stored favorite of this tab's kind. A row whose favorite_type is none of
     * "INSTABIO", "HASHTAG" or "CAPTION" gets no view. The three checks compare against distinct
     * strings, so each row yields at most one view.
     */
    private void Loaddata() {
        ArrayList<FavoriteSqlFunction.FavoriteTableRow> cList = MainActivity.favoriteSqlFunction.select(type);

        for (FavoriteSqlFunction.FavoriteTableRow data : cList) {

            if(data.favorite_type.equals("INSTABIO"))
            {
                Fav_ll.addView(getBioView(data));
            }
            if(data.favorite_type.equals("HASHTAG"))
            {
                Fav_ll.addView(getHasTagView(data));
            }
            if(data.favorite_type.equals("CAPTION"))
            {
                Fav_ll.addView(getCaptionView(data));
            }
        }
    }

    private void initview() {
        Fav_ll = view.findViewById(R.id.Fav_ll);
    }

    /**
     * Row for a saved bio: the stored JSON is parsed back into a bio item, and its text and like
     * count fill a row_bio layout. Share, full view and edit act on the item parsed here, while
     * copy reads whatever the text view shows.
     */
    public View getBioView(FavoriteSqlFunction.FavoriteTableRow favoriteTableRow) {
        InstabioListService.Datum data = new Gson().fromJson(favoriteTableRow.favorite_json, InstabioListService.Datum.class);
        // Inflated without a parent; the view is attached only when Loaddata adds it to the
        // container.
        View row_bio = layoutInflater.inflate(R.layout.row_bio, null);
        ImageView share = row_bio.findViewById(R.id.share);
        ImageView show = row_bio.findViewById(R.id.show);
        ImageView edit = row_bio.findViewById(R.id.edit);
        ImageView heart = row_bio.findViewById(R.id.heart);
        ImageView copy = row_bio.findViewById(R.id.copy);
        TextView text = row_bio.findViewById(R.id.text);
        TextView like = row_bio.findViewById(R.id.like);
        text.setText(data.instabioText);
        like.setText(data.numberOfLike);


        // Offers the bio text to any app that accepts text, through the system chooser titled
        // "Share using".
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, data.instabioText);
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // Only an item whose server id is still stored for this kind gets the red heart, the "on"
        // tag and a click handler. Otherwise the heart keeps the layout's image and does nothing
        // when tapped.
        if (MainActivity.favoriteSqlFunction.isServerIdExists(favoriteTableRow.api_id, type)) {
            heart.setImageResource(R.drawable.ic_heart_red);
            heart.setTag("on");
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the local row id, then notifies the listener and drops the row
                    // view, so the list shrinks without being reloaded.
                    MainActivity.favoriteSqlFunction.delete(favoriteTableRow.id);
                    MainActivity.eventListener.onEvent("Fav Remove Refresh");
                    Fav_ll.removeView(row_bio);
                }
            });
        }

        // Opens a bottom sheet with the full text. The sheet is built on the activity's home
        // context, not the field context, and its close icon ends it the same way the back key
        // does.
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bottomSheetLayout = layoutInflater.inflate(R.layout.fragment_bio_view, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity._HomeContext);
                bottomSheetDialog.setContentView(bottomSheetLayout);
                TextView bottomSheetText = bottomSheetDialog.findViewById(R.id.bottom_sheet_text);

                bottomSheetText.setText(data.instabioText);
                bottomSheetDialog.show();
                ImageView close = bottomSheetDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.onBackPressed();

                    }
                });
            }
        });
        // One handler serves both the edit icon and the text itself. The item is turned back into
        // JSON and handed, with this tab's kind, to EditContentFragment, which replaces the
        // content frame under the tag "Edit-Content".
        View.OnClickListener editclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gson writes the parsed item's fields back out, so the editor receives JSON in
                // the same shape as the item class.
                String edit = new Gson().toJson(data);
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame, new EditContentFragment(edit, type), "Edit-Content");

            }
        };
        edit.setOnClickListener(editclick);
        text.setOnClickListener(editclick);

        // Copies the text shown in the row as plain text labelled "Source Text"; the snackbar
        // appears whether or not a clipboard service was returned.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });
        return row_bio;
    }


    /**
     * Same row as getBioView, built from a hashtag item: the JSON is parsed as a hashtag entry,
     * and its hashtag text is what the row shows, shares, opens and edits.
     */
    public View getHasTagView(FavoriteSqlFunction.FavoriteTableRow favoriteTableRow) {
        HashTagListService.Datum data = new Gson().fromJson(favoriteTableRow.favorite_json, HashTagListService.Datum.class);
        View row_bio = layoutInflater.inflate(R.layout.row_bio, null);
        ImageView share = row_bio.findViewById(R.id.share);
        ImageView show = row_bio.findViewById(R.id.show);
        ImageView edit = row_bio.findViewById(R.id.edit);
        ImageView heart = row_bio.findViewById(R.id.heart);
        ImageView copy = row_bio.findViewById(R.id.copy);
        TextView text = row_bio.findViewById(R.id.text);
        TextView like = row_bio.findViewById(R.id.like);
        text.setText(data.hashtagText);
        like.setText(data.numberOfLike);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, data.hashtagText);
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // As for bios, the heart is live only while this item's server id is stored under the
        // tab's kind.
        if (MainActivity.favoriteSqlFunction.isServerIdExists(favoriteTableRow.api_id, type)) {
            heart.setImageResource(R.drawable.ic_heart_red);
            heart.setTag("on");
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.favoriteSqlFunction.delete(favoriteTableRow.id);
                    MainActivity.eventListener.onEvent("Fav Remove Refresh");
                    Fav_ll.removeView(row_bio);
                }
            });
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bottomSheetLayout = layoutInflater.inflate(R.layout.fragment_bio_view, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity._HomeContext);
                bottomSheetDialog.setContentView(bottomSheetLayout);
                TextView bottomSheetText = bottomSheetDialog.findViewById(R.id.bottom_sheet_text);

                bottomSheetText.setText(data.hashtagText);
                bottomSheetDialog.show();
                ImageView close = bottomSheetDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.onBackPressed();

                    }
                });
            }
        });
        // Edit passes the hashtag item, serialized again, together with the tab's kind.
        View.OnClickListener editclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = new Gson().toJson(data);
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame, new EditContentFragment(edit, type), "Edit-Content");

            }
        };
        edit.setOnClickListener(editclick);
        text.setOnClickListener(editclick);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });
        return row_bio;
    }

    /**
     * Same row as getBioView, built from a caption item; its caption text is shown, shared, opened
     * and edited.
     */
    public View getCaptionView(FavoriteSqlFunction.FavoriteTableRow favoriteTableRow) {
        CaptionListService.Datum data = new Gson().fromJson(favoriteTableRow.favorite_json, CaptionListService.Datum.class);
        View row_bio = layoutInflater.inflate(R.layout.row_bio, null);
        ImageView share = row_bio.findViewById(R.id.share);
        ImageView show = row_bio.findViewById(R.id.show);
        ImageView edit = row_bio.findViewById(R.id.edit);
        ImageView heart = row_bio.findViewById(R.id.heart);
        ImageView copy = row_bio.findViewById(R.id.copy);
        TextView text = row_bio.findViewById(R.id.text);
        TextView like = row_bio.findViewById(R.id.like);
        text.setText(data.captionText);
        like.setText(data.numberOfLike);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, data.captionText);
                context.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });

        // Same heart rule as the other rows: deleting the row's local id removes it from storage,
        // notifies the listener and takes the view out of the container.
        if (MainActivity.favoriteSqlFunction.isServerIdExists(favoriteTableRow.api_id, type)) {
            heart.setImageResource(R.drawable.ic_heart_red);
            heart.setTag("on");
            heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.favoriteSqlFunction.delete(favoriteTableRow.id);
                    MainActivity.eventListener.onEvent("Fav Remove Refresh");
                    Fav_ll.removeView(row_bio);
                }
            });
        }

        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View bottomSheetLayout = layoutInflater.inflate(R.layout.fragment_bio_view, null);
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity._HomeContext);
                bottomSheetDialog.setContentView(bottomSheetLayout);
                TextView bottomSheetText = bottomSheetDialog.findViewById(R.id.bottom_sheet_text);

                bottomSheetText.setText(data.captionText);
                bottomSheetDialog.show();
                ImageView close = bottomSheetDialog.findViewById(R.id.close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog.onBackPressed();

                    }
                });
            }
        });
        // Edit passes the caption item, serialized again, together with the tab's kind.
        View.OnClickListener editclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String edit = new Gson().toJson(data);
                PublicMethod._LoadFragment(MainActivity._HomeActivity, R.id.content_frame, new EditContentFragment(edit, type), "Edit-Content");

            }
        };
        edit.setOnClickListener(editclick);
        text.setOnClickListener(editclick);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData clip = ClipData.newPlainText("Source Text", text.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Snackbar.make(v, "Text copy.", Snackbar.LENGTH_LONG).show();
            }
        });
        return row_bio;
    }
}
