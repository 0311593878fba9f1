/*
 * Tests the launcher against the local test site. The catalogue titles should appear in the API's
 * order with the 26 letters beside them. A letter tap should scroll to the first title starting
 * with that letter, or toast that none does. A title tap should open EpisodiActivity with that
 * row's position, name and catalogue URL.
 */
package com.solnetor.subbed.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mostraIlCatalogoNelSuoOrdineELeLettere() throws IOException {
        MainActivity a = Schermo.apri(MainActivity.class, null);
        // Five titles in the order the API returns them; MainActivity does no sorting of its own.
        assertEquals(Arrays.asList("Alba Cremisi", "Baia Nascosta", "Bosco di Vetro", "Kaiju Mare", "Zeta Onda"),
                Schermo.righe(a.findViewById(R.id.listaAnimeRec)));
        // Joining the rows checks all 26 letters and their order in one assertion.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", String.join("", Schermo.righe(a.findViewById(R.id.alfabetoRec))));
    }

    /** A screen short enough that the catalogue scrolls. */
    @Test
    @Config(qualifiers = "h200dp")
    public void unaLetteraScorreAlPrimoTitoloCheLaHa() throws IOException {
        MainActivity a = Schermo.apri(MainActivity.class, null);
        RecyclerView lettere = a.findViewById(R.id.alfabetoRec);
        LinearLayoutManager lista = (LinearLayoutManager) ((RecyclerView) a.findViewById(R.id.listaAnimeRec)).getLayoutManager();

        // Row 25 is Z. Zeta Onda is index 4, the last title, so the list can only scroll to its
        // end.
        Schermo.riga(lettere, 25).performClick();
        // The scroll is posted, so the main looper must run before the layout manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // At the end of the list the target can't reach the top, hence the last completely visible
        // position.
        assertEquals(4, lista.findLastCompletelyVisibleItemPosition());
        assertEquals("Lettera cercata: Z", ShadowToast.getTextOfLatestToast());

        Schermo.riga(lettere, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Baia Nascosta, index 1, can be scrolled to the top, so it becomes the first completely
        // visible row.
        assertEquals(1, lista.findFirstCompletelyVisibleItemPosition());
        assertEquals("Lettera cercata: B", ShadowToast.getTextOfLatestToast());

        // Row 2 is C; no title starts with it, so only the toast is checked.
        Schermo.riga(lettere, 2).performClick();
        assertEquals("C non trovata.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unToccoSuUnTitoloApreLaSchedaDiQuellaRiga() throws IOException {
        MainActivity a = Schermo.apri(MainActivity.class, null);
        Schermo.riga(a.findViewById(R.id.listaAnimeRec), 3).performClick();
        Intent avviata = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EpisodiActivity.class.getName(), avviata.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(3, avviata.getIntExtra("posizione", -1));
        assertEquals("Kaiju Mare", avviata.getStringExtra("anime"));
        // The expected URL uses Schermo.sito(), the same address the app reads through the "sito"
        // property.
        assertEquals(Schermo.sito() + "/api?get=animeList", avviata.getStringExtra("url"));
    }
}
