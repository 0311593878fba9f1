/*
 * Plays one episode in a WebView. onCreate starts asynkVideo, which reads the episode number and
 * clean key from the intent, asks the server for that episode's links and keeps the first link's
 * url in html. On the UI thread it then inflates the layout, configures the WebView, rewrites html
 * into an embeddable form through controllaSito and loads it. Any failure along the way shows a
 * toast and closes the screen. An interstitial ad is requested in parallel and shown as soon as it
 * loads.
 */
package com.solnetor.subbed.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends Activity {
    private String html;
    private WebView webview;
    private HttpURLConnection httpURLConnection = null;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is not set here; it is inflated only after the links arrive, so until then
        // the screen has no content view.
        new asynkVideo().execute();

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Shows the ad the moment it finishes loading, whether or not the video has started.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    // Converte il link dello streaming nella sua forma embed
    public void controllaSito() {
        // Branches are tried in order and only the first host match is rewritten, so the
        // host-specific keepem rule must stay ahead of the general /f/ rule below. replaceAll
        // treats its first argument as a regex, so a dot there matches any character.
        if (html.contains("keepem")) {
            html = html.replaceAll("keepem.online/f/", "keepem.online/embed/");
        } else if (html.contains("vvvvid")) {
            // The fetched link is discarded and a fixed channel address is opened in an external
            // app. Because loadUrl follows this call, the WebView loads that same address too.
            html = "https://www.vvvvid.it/#!channel/0/you";

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(html));
            startActivity(browserIntent);
        } else if (html.contains("openload") || html.contains("streamango")) {
            html = html.replaceAll("/f/", "/embed/");
        } else if (html.contains("youtube.com")) {
            // replace, not replaceAll, here and in the /?v= branch, because ? would be a regex
            // quantifier; replace matches the text literally.
            html = html.replace("watch?v=", "/embed/");
        } else if (html.contains("vidlox.tv")) {
            html = html.replaceAll("vidlox.tv/", "vidlox.tv/embed-");
        // Rapid video
        } else if ((html.contains("rapidvideo.com") || html.contains("raptu.com")) && html.contains("/v/")) {
            // Example: a path /v/abc becomes /embed/abc.
            html = html.replaceAll("/v/", "/embed/");
        } else if ((html.contains("rapidvideo.com") || html.contains("raptu.com")) && html.contains("/?v=")) {
            html = html.replace("/?v=", "/embed/");
        } else if (html.contains("megadrive.tv")) {
            html = html.replaceAll(".tv/", ".tv/embed/");
        } else if (html.contains("sendvid.com")) {
            html = html.replaceAll(".com/", ".com/embed/");
        }else if (html.contains("youwatch.org")) {
            html = html.replaceAll(".org/", ".org/embed-");
            // The \b keeps an existing .html intact: x.htm becomes x.html, while in x.html the m
            // is followed by l, so there is no word boundary and nothing changes.
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("youwatch.to")) {
            html = html.replaceAll(".to/", ".to/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("exashare.com")) {
            html = html.replaceAll(".com/", ".com/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("videowood.tv")) {
            html = html.replaceAll(".tv/video", ".tv/embed");
        }else if (html.contains("flashx.")) {
            // Both domain endings are rewritten because the flashx test matches either suffix.
            html = html.replaceAll(".tv/", ".tv/embed-");
            html = html.replaceAll(".to/", ".to/embed-");
        }else if (html.contains("fastvideo.eu")) {
            html = html.replaceAll(".eu/", ".eu/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("fastvideo.me")) {
            html = html.replaceAll(".me/", ".me/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("rapidvideo.org")) {
            html = html.replaceAll(".org/", ".org/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("uptostream.com")) {
            html = html.replaceAll(".com/", ".org/embed-");
        }else if (html.contains("wstream.video")) {
            html = html.replaceAll(".video/", ".video/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("zstream.to")) {
            html = html.replaceAll(".to/", ".to/embed-");
            html = html.replaceAll(".htm\\b", ".html");
        }else if (html.contains("dailymotion.com")) {
            html = html.replaceAll(".com/", ".org/embed-");
        }else {
            // Unknown hosts pass through unchanged and are loaded as given.
            Log.d("String", "Streaming fasullo");
        }
    }

    /**
     * Does all network work off the UI thread and posts every view change back with runOnUiThread.
     */
    public class asynkVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                new AlertDialog.Builder(VideoActivity.this).setTitle("Sono disponibili i seguenti streaming");
                // A missing pos extra reads as 0. If there are no extras at all, dati is null and
                // the call below throws into the catch.
                Bundle dati = getIntent().getExtras();
                String episodio = String.valueOf(dati.getInt("pos"));
                String clean = dati.getString("clean");

                URL url3 = new URL(Sito.indirizzo() + "/api?get=episodePage&clean=" + clean + "&episode=" + episodio);

                httpURLConnection = (HttpURLConnection) url3.openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(false);

                BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                String line;
                String content = "";
                while ((line = rd.readLine()) != null) {
                    content += line + "\n";
                }
                rd.close();
                httpURLConnection.disconnect();

                JSONObject jsonObject = new JSONObject(content);
                // Expects an object with a links array whose entries each carry a url field.
                JSONArray array = jsonObject.getJSONArray("links");
                Log.d("String", array.toString());

                // Only the first link is used. An empty array throws, and the screen closes with a
                // message.
                JSONObject link = array.getJSONObject(0);
                html = link.getString("url");
                Log.d("String", html);

                runOnUiThread(new Runnable() {
                    public void run() {
                        setContentView(R.layout.video);
                        webview = findViewById(R.id.vv);
                        // Setting a WebViewClient, even the empty Callback, keeps link navigation
                        // inside this WebView instead of handing it to another app.
                        webview.setWebViewClient(new Callback());
                        WebSettings settings = webview.getSettings();
                        settings.setSupportMultipleWindows(true);
                        // Settings are applied before loadUrl, so the first page load already uses
                        // them.
                        settings.setJavaScriptEnabled(true);
                        settings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:13.0) Gecko/20100101 Firefox/12");
                        // Must run before loadUrl, since it rewrites html in place.
                        controllaSito();
                        webview.loadUrl(html);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Nessuno streaming disponibile", Toast.LENGTH_LONG).show();
                        // Closes the screen after showing the message.
                        finish();
                    }
                });
            }
            return html;
        }
    }

    /**
     * Adds no overrides, so WebViewClient's defaults apply.
     */
    private class Callback extends WebViewClient {
    }
}
