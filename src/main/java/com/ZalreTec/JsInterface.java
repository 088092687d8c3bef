/*
 * Exposes the activity to JavaScript in a WebView, since each public method is marked with
 * JavascriptInterface and works through the MainActivity given to the constructor. Calls from the
 * page open YouTube videos, show a toast, vibrate, report a country or language code, save and
 * load a score string in the activity's preferences, and start or pause the activity's player.
 */
package com.ZalreTec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.ULocale;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.Locale;

public class JsInterface {

    /**
     * Every method reaches system services, preferences or the player through this activity, so it
     * must not be null.
     */
    private MainActivity context;

    public JsInterface(MainActivity ctx) {
        this.context = ctx;
    }

    @JavascriptInterface
    public void playYouTube(String id){
        // Shows the "Loading..." toast first, as feedback while the external app opens.
        showToast();
        // The vnd.youtube scheme sends the request to an app that handles it, and the id is also
        // passed as the VIDEO_ID extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        intent.putExtra("VIDEO_ID", id);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void showToast(){
        CharSequence text = "Loading...";
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    @JavascriptInterface
    public String myLocalValue() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The ISO code is upper-cased, so "us" becomes "US", and it is empty when there is no SIM.
        String countryCode = tm.getSimCountryIso().toUpperCase();

        // Device without SIM => fall back to the configured locale's country.
        if (countryCode.length() == 0) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        return countryCode;
    }

    @JavascriptInterface
    public String getDeviceLanguage() {
        return context.getDeviceLanguage();
    }

    @JavascriptInterface
    public String getSimLanguage() {
        // SIM language.
        String langFromSim = Locale.getDefault().getLanguage();

        // Only a default language containing "en" is replaced by the SIM country's language, and
        // any other is returned unchanged.
        if (langFromSim.toLowerCase().contains("en")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String countryCode = tm.getSimCountryIso().toUpperCase();

            // Device without SIM => get system language.
            if (countryCode.length() == 0) {
                return langFromSim;
            }

            Locale[] localeList = Locale.getAvailableLocales();
            // The likely language for the SIM country comes from a locale with undetermined
            // language and that country, so "DE" gives "de".
            String mainLanguage = ULocale.addLikelySubtags(new ULocale("und", countryCode)).getLanguage();

            for (int i = 0; i < localeList.length; i++) {
                String localCountry = localeList[i].getCountry();

                // Once the SIM country's main language is found, it stays.
                if (localCountry.contains(countryCode) && !langFromSim.equals(mainLanguage)) {

                    langFromSim = localeList[i].getLanguage();
                }
            }
        }
        return langFromSim;
    }

    @JavascriptInterface
    public void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 400 milliseconds.
        vibrator.vibrate(400);
    }

    @JavascriptInterface
    public void saveTopScore(String html) {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Newlines are stored escaped as a backslash followed by n; loadTopScore restores them.
        editor.putString("html", html.replace("\n", "\\n"));
        // commit writes synchronously before returning, so a later loadTopScore sees the new
        // value.
        editor.commit();
    }

    @JavascriptInterface
    public String loadTopScore() {
        SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
        // Returns "0" when nothing has been saved yet.
        return sharedPref.getString("html", "0").replace("\\n", "\n");
    }

    @JavascriptInterface
    public void turnOnSound() {
        // Rewinds to the start, so turning sound back on restarts playback instead of resuming
        // where turnOffSound paused it.
        context.player.seekTo(0);
        context.player.start();
    }

    @JavascriptInterface
    public void turnOffSound() {
        context.player.pause();
    }

}
