package com.braravo.bestbios.function;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Helpers shared by the screens: the wait dialog, toasts, page loading, links and the clipboard.
 */
public class PublicMethod {
    private static ProgressDialog progressDialog;

    /**
     * Shows the one wait dialog; dismissDialog closes it.
     */
    public static void PleaseWaitShow(Context context) {
        dismissDialog();
        progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
    }

    /**
     * Closes the wait dialog if one is showing; called after every reply, also when none was shown.
     */
    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts a bottom tab's page in its container, with no back-stack entry.
     */
    public static void _HomeFragment(AppCompatActivity activity, int container, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
    }

    /**
     * Pushes a page into its container with a back-stack entry under the tag, so back pops it.
     */
    public static void _LoadFragment(AppCompatActivity activity, int container, Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction().replace(container, fragment, tag)
                .addToBackStack(tag).commit();
    }

    /**
     * Opens the app's store page, in the address form that the drawer's share text uses.
     */
    public static void RateUs(Activity activity) {
        _OpenLink(activity, "http://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void _OpenLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void mailInApp(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }

    /**
     * Puts the text on the clipboard and tells the user.
     */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Source Text", text));
        showToast(context, "Text copy.");
    }

    /**
     * Calls the listener whenever the scroll view is scrolled to the bottom of its content.
     */
    public static void OnScrollSetBottomListener(final ScrollView scrollView, final ScrollBottomListener listener) {
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View content = scrollView.getChildAt(0);
                if (content != null && scrollY + scrollView.getHeight() >= content.getHeight()) {
                    listener.onScrollBottom();
                }
            }
        });
    }
}
