package br.com.apps.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Scales the red, green and blue parts by the factor, each kept within 0..255; alpha stays.
     */
    public static int adjust(int color, float factor) {
        return Color.argb(Color.alpha(color),
                scale(Color.red(color), factor),
                scale(Color.green(color), factor),
                scale(Color.blue(color), factor));
    }

    private static int scale(int component, float factor) {
        return Math.min(255, Math.max(0, Math.round(component * factor)));
    }
}
