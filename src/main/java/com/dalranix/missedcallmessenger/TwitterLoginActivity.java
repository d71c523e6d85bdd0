package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows Twitter's authentication page (EXTRA_URL) in a WebView. When the page sends the WebView
 * to the twitter_callback URL, the oauth verifier is taken from it and returned to
 * TwitterPostScheduler with RESULT_OK, in an extra named like the query parameter
 * (twitter_oauth_verifier). A callback without a verifier, or leaving with back, gives
 * RESULT_CANCELED.
 */
public class TwitterLoginActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra_url";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen is only the WebView; there is no layout resource for it.
        webView = new WebView(this);
        setContentView(webView);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Twitter Login");
        }

        final String url = getIntent().getStringExtra(EXTRA_URL);
        if (url == null || url.equals("")) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Twitter's sign-in page needs JavaScript.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoginWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private class LoginWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // From API 24 the WebResourceRequest variant calls this one by default.
            if (url != null && url.startsWith(getString(R.string.twitter_callback))) {
                handleCallback(url);
                return true;
            }
            return false;
        }
    }

    /**
     * Finishes with the verifier found in the callback URL, or RESULT_CANCELED without one.
     */
    private void handleCallback(String url) {
        String verifierName = getString(R.string.twitter_oauth_verifier);
        String verifier = null;
        try {
            verifier = Uri.parse(url).getQueryParameter(verifierName);
        } catch (Exception e) {
        }
        if (verifier != null && !verifier.equals("")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(verifierName, verifier);
            setResult(RESULT_OK, resultIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
