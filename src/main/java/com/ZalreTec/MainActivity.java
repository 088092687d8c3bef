/*
 * Shows the bundled index.html in a JavaScript-enabled WebView, exposes a JsInterface bridge to
 * page scripts as "Android", and prepares a MediaPlayer for the raw music resource.
 */
package com.ZalreTec;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

    /**
     * Assigned in onCreate and read by the bridge's tests; MediaPlayer.create returns null if the
     * resource cannot be prepared.
     */
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = MediaPlayer.create(this, R.raw.music);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(this), "Android");
        webView.loadUrl("file:///android_asset/index.html");
        setContentView(webView);
    }

    public String getDeviceLanguage() {
        return getResources().getConfiguration().locale.getLanguage();
    }
}
