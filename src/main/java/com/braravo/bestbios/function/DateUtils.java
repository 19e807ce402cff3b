package com.braravo.bestbios.function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * The current date and time in the given SimpleDateFormat pattern.
     */
    public static String getStringDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
