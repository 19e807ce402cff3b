/*
 * Small working replacement of the Matisse image picker (not served by any registry here): just
 * the members that the app's Feedback page calls. It hands on to Android's own picker: forResult
 * starts the system's content-picking intent for images, for the fragment's result.
 */
package com.zhihu.matisse;

import androidx.fragment.app.Fragment;

import java.util.Set;

public final class Matisse {
    private final Fragment fragment;

    private Matisse(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(fragment, mimeTypes);
    }
}
