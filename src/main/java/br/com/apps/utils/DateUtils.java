package br.com.apps.utils;

import java.text.DateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Today's date written out in full, in the device's language.
     */
    public static String getCurrentDate() {
        return DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
    }
}
