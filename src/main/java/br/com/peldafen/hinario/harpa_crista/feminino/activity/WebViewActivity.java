/*
 * Shows a web page full-screen, with the address and the title taken from the starting intent's
 * WEBVIEW_URL and WEBVIEW_TITLE extras.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;

/**
 * Shows the page at WEBVIEW_URL under the title WEBVIEW_TITLE.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        setTitle(getIntent().getStringExtra("WEBVIEW_TITLE"));

        WebView webView = findViewById(R.id.webView);
        // With a WebViewClient set, links tapped on the page load inside this WebView and are not
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WEBVIEW_URL"));
    }
}
