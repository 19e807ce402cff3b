/*
 * Receives activity results, which LoginActivity passes to GoogleLogin through getOnResultSet.
 */
package com.braravo.bestbios.googlelogin;

import android.content.Intent;

public interface OnResultSet {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
