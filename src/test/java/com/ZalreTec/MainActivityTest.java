/*
 * Robolectric tests that build MainActivity, take its WebView content view and the "Android"
 * bridge, then call bridge methods and check their effects through shadows: toasts, started
 * intents, SIM country, vibrator duration, stored score and player state.
 */
package com.ZalreTec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;
    WebView webView;
    JsInterface bridge;

    @Before
    public void start() {
        // Every data source reports a 60000 ms duration with no preparation delay, so
        // MediaPlayer.create in onCreate succeeds; this must run before buildActivity.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = (WebView) shadowOf(activity).getContentView();
        bridge = (JsInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    /**
     * Sets the shadow TelephonyManager's SIM country, which the bridge reads on each call.
     */
    void sim(String country) {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
    }

    @Test
    public void startsWithPage() {
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge);
        assertNotNull(activity.player);
    }

    @Test
    public void playYouTube() {
        bridge.playYouTube("abc");
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("vnd.youtube:abc", intent.getDataString());
        assertEquals("abc", intent.getStringExtra("VIDEO_ID"));
    }

    @Test
    public void country() {
        // Before any SIM country is set the result is US, and lowercase jp comes back as JP.
        assertEquals("US", bridge.myLocalValue());
        sim("jp");
        assertEquals("JP", bridge.myLocalValue());
    }

    @Test
    public void deviceLanguage() {
        assertEquals("en", bridge.getDeviceLanguage());
    }

    @Test
    public void simLanguage() {
        assertEquals("en", bridge.getSimLanguage());
        // A ch SIM maps to de, replacing the en default.
        sim("ch");
        assertEquals("de", bridge.getSimLanguage());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void simLanguageKeepsOtherDefault() {
        // Under a French locale a jp SIM still yields fr.
        sim("jp");
        assertEquals("fr", bridge.getSimLanguage());
    }

    @Test
    public void vibrate() {
        bridge.vibrate();
        assertEquals(400, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void topScore() {
        assertEquals("0", bridge.loadTopScore());
        // Markup and a newline check that the stored text round-trips unchanged.
        String score = "<b>9</b>\n<b>7</b>";
        bridge.saveTopScore(score);
        assertEquals(score, bridge.loadTopScore());
        // Rebuilds the activity and bridge, so the next read proves the score outlives one
        // instance.
        start();
        assertEquals(score, bridge.loadTopScore());
    }

    @Test
    public void sound() {
        bridge.turnOnSound();
        // Advances the main looper one second so playback moves past the start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        bridge.turnOffSound();
        assertFalse(activity.player.isPlaying());
        bridge.turnOnSound();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.player.isPlaying());
        // Position 0 after restarting shows that turning sound off rewinds rather than pauses.
        assertEquals(0, activity.player.getCurrentPosition());
    }
}
