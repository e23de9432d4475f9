/*
 * Shows simple alert dialogs: plain text, or a web page loaded in a WebView.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AlertDialogUtil {

    /**
     * Shows the page at url in a dialog.
     */
    public static void showUrlDialog(Activity activity, String title, String url) {
        // A new WebView is made for each dialog and becomes that dialog's content view.
        WebView webView = new WebView(activity);
        // A WebViewClient keeps links tapped on the page inside the dialog's WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
