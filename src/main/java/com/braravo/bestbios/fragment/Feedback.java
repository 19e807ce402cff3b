/*
 * Feedback form screen with a back icon, three image slots, a radio group, a text field and a send
 * button. While resumed it hides the activity's header bar and shows it again on pause. Each image
 * slot opens the Matisse gallery picker for a single image. The button checks that the feedback
 * text is filled in.
 */
package com.braravo.bestbios.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.braravo.bestbios.MainActivity;
import com.braravo.bestbios.R;
import com.google.android.material.button.MaterialButton;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

public class Feedback extends Fragment {
    View view;
    ImageView back, image1, image2, image3;
    RadioGroup radio;
    MaterialButton button;
    EditText edit_feedback;

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the change when the activity's static header bar is not set.
        if(MainActivity.header_bar != null) {
            MainActivity.header_bar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(MainActivity.header_bar != null) {
            MainActivity.header_bar.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feedback, container, false);
        findid();
        clickSet();
        return view;
    }

    private void findid() {
        image1 = view.findViewById(R.id.image1);
        image2 = view.findViewById(R.id.image2);
        image3 = view.findViewById(R.id.image3);
        radio = view.findViewById(R.id.radio);
        button = view.findViewById(R.id.button);
        back = view.findViewById(R.id.back);
        edit_feedback = view.findViewById(R.id.edit_feedback);
    }

    private void clickSet() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops only when the back stack is not empty.
                if (getFragmentManager().getBackStackEntryCount() != 0){
                    getFragmentManager().popBackStack();
                }
            }
        });

        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery limited to image types, one pick at a time, following the
                // device orientation. Thumbnails are shown at 0.85 scale and loaded through Glide,
                // with no preview screen. The pick comes back as an activity result with request
                // code 1.
                Matisse.from(Feedback.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(1);

            }
        });

        // Same picker settings and request code 1 as the first slot.
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matisse.from(Feedback.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(1);
            }
        });
        // Third slot, again with the same picker settings and request code 1.
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matisse.from(Feedback.this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showPreview(false)
                        .forResult(1);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means text made only of spaces, e.g. "   ", counts as empty and gets
                // the "This Field Required" error.
                if (edit_feedback.getText().toString().trim().equals("")) {
                    edit_feedback.setError("This Field Required");
                }
            }
        });

    }


}
