package br.com.apps.utils;

/**
 * Builds action bar titles as HTML, for Html.fromHtml.
 */
public class ActionBarUtils {

    public static String coloredTitle(String color, String title) {
        return "<font color='" + color + "'>" + title + "</font>";
    }
}
