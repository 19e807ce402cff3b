package com.braravo.bestbios.function;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences; every key is read back under the name it is written with.
 */
public class PrefHelper {
    private final SharedPreferences preferences;

    public PrefHelper(Context context) {
        preferences = context.getSharedPreferences("BestBiosPref", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True until SplashActivity clears INTRO_FLG on opening the intro.
     */
    public boolean showIntro() {
        return preferences.getBoolean("INTRO_FLG", true);
    }

    /**
     * The Google account id stored at login; empty until then.
     */
    public String getLoginId() {
        return getString("LOGIN_ID");
    }

    public void setLoginId(String loginId) {
        setString("LOGIN_ID", loginId);
    }

    public boolean getRemoveAdsStatus() {
        return preferences.getBoolean("REMOVE_ADS", false);
    }

    public void setRemoveAdsStatus(boolean status) {
        setBoolean("REMOVE_ADS", status);
    }

    /**
     * BOY, GIRL or BOTH as MainActivity stores it under "Gender"; BOTH until chosen.
     */
    public String getGender() {
        return preferences.getString("Gender", "BOTH");
    }

    /**
     * The language id that the language dialog stores under "Lag_id"; empty means all languages.
     */
    public String getLangId() {
        return getString("Lag_id");
    }
}
