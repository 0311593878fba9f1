/*
 * Tests the player screen. Given an episode number and a catalogue identifier, it loads the
 * episode's first link into a WebView with JavaScript on and a desktop user agent. Each host in
 * the test data should give its own expected URL, and one of them is also opened in a browser.
 * With no link or an unknown anime the screen should close with a toast. The ad should be shown
 * once it has loaded.
 */
package com.solnetor.subbed.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /** Starts the player as ListaEpisodiAdapter does and lets its AsyncTask finish. */
    private static VideoActivity apri(String clean, int episodio) throws IOException {
        // "pos" is the 1-based episode number and "clean" the anime's identifier; apri runs the
        // background task before returning.
        return Schermo.apri(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("pos", episodio).putExtra("clean", clean));
    }

    private static String caricato(VideoActivity a) {
        // The shadow records the URL of the last loadUrl call, so each case checks only what ended
        // up in the WebView.
        return shadowOf((WebView) a.findViewById(R.id.vv)).getLastLoadedUrl();
    }

    @Test
    public void caricaLaFormaEmbedDelPrimoLink() throws IOException {
        VideoActivity a = apri("alba-cremisi", 1);
        assertEquals("https://keepem.online/embed/alba-cremisi-1", caricato(a));
        WebView vv = a.findViewById(R.id.vv);
        assertTrue(vv.getSettings().getJavaScriptEnabled());
        // A "Windows NT" user agent string is a desktop browser's, not the default mobile one.
        assertTrue(vv.getSettings().getUserAgentString().contains("Windows NT"));
    }

    @Test
    public void controllaSitoRiscriveOgniHost() throws IOException {
        assertEquals("https://openload.co/embed/baia-nascosta-2", caricato(apri("baia-nascosta", 2)));
        assertEquals("https://video.example.org/v/zeta-onda-1", caricato(apri("zeta-onda", 1)));
        VideoActivity vvvvid = apri("kaiju-mare", 1);
        assertEquals("https://www.vvvvid.it/#!channel/0/you", caricato(vvvvid));
        // For this host the URL is loaded and also handed to an ACTION_VIEW intent, which the
        // activity's shadow captures.
        Intent browser = shadowOf(vvvvid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.vvvvid.it/#!channel/0/you", browser.getDataString());
    }

    @Test
    public void senzaLinkOAnimeSconosciutoSiChiudeConUnMessaggio() throws IOException {
        // The test site answers this episode with an empty links list. The null WebView shows the
        // player layout was never set.
        VideoActivity a = apri("zeta-onda", 2);
        assertNull(a.findViewById(R.id.vv));
        assertTrue(a.isFinishing());
        assertEquals("Nessuno streaming disponibile", ShadowToast.getTextOfLatestToast());
        // An unknown identifier gets a 404 from the test site and must end the same way.
        assertNull(apri("sconosciuto", 1).findViewById(R.id.vv));
    }

    @Test
    public void mostraLaPubblicitaUnaVoltaCaricata() throws IOException {
        apri("alba-cremisi", 1);
        // The ad stub writes one log line under this tag for each show(). A count of 1 means show
        // ran exactly once after onAdLoaded.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
