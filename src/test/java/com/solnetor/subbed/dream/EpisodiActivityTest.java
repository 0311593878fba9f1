/*
 * Tests the episode screen under Robolectric against the local test site. Opening it with a
 * catalogue position and name should show the title, plot, cover and one row per episode, then
 * hide the progress bar. Tapping a row should start VideoActivity for that episode.
 */
package com.solnetor.subbed.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EpisodiActivityTest {
    /** Starts the screen as ListaAnimeAdapter does. */
    private static EpisodiActivity apri(int posizione, String anime) throws IOException {
        // Schermo.apri also points the app at the test site and runs the screen's background task
        // to the end before returning.
        return Schermo.apri(EpisodiActivity.class, new Intent(RuntimeEnvironment.getApplication(), EpisodiActivity.class)
                .putExtra("posizione", posizione).putExtra("anime", anime)
                .putExtra("url", Schermo.sito() + "/api?get=animeList"));
    }

    @Test
    public void mostraTitoloTramaCopertinaEdEpisodi() throws IOException {
        // Position 2 is the third catalogue entry, in the same order MainActivityTest checks: Alba
        // Cremisi, Baia Nascosta, Bosco di Vetro.
        EpisodiActivity a = apri(2, "Bosco di Vetro");
        assertEquals("Bosco di Vetro", ((TextView) a.findViewById(R.id.titolo)).getText().toString());
        assertEquals("Il figlio di un eroe cerca la propria strada.", ((TextView) a.findViewById(R.id.trama)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.image)).getDrawable());
        assertEquals(Arrays.asList("Episodio n°1", "Episodio n°2", "Episodio n°3", "Episodio n°4"),
                Schermo.righe(a.findViewById(R.id.listaEpisodiRec)));
        // A GONE progress bar shows the loading step finished after the data arrived.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void unToccoApreLEpisodioDiQuellaRiga() throws IOException {
        RecyclerView rv = apri(0, "Alba Cremisi").findViewById(R.id.listaEpisodiRec);
        // Rows are 0-based and episodes 1-based, so tapping row 1 must send episode 2 as "pos".
        Schermo.riga(rv, 1).performClick();
        Intent avviata = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), avviata.getComponent().getClassName());
        assertEquals(2, avviata.getIntExtra("pos", 0));
        // The "clean" extra is the catalogue identifier of position 0, which the player uses in
        // its site requests.
        assertEquals("alba-cremisi", avviata.getStringExtra("clean"));
        assertEquals("Sta caricando l' episodio", ShadowToast.getTextOfLatestToast());
    }
}
