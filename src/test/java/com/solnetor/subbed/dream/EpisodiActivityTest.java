package com.solnetor.subbed.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sito.SitoFinto;

@RunWith(RobolectricTestRunner.class)
public class EpisodiActivityTest {
    private final PausedExecutorService esecutore = new PausedExecutorService();

    @BeforeClass
    public static void sito() throws IOException {
        System.setProperty("sito", SitoFinto.avvia(0));
    }

    @Before
    public void esecutore() {
        ShadowPausedAsyncTask.overrideExecutor(esecutore);
    }

    /** Starts the screen as ListaAnimeAdapter does and lets its AsyncTask finish. */
    private EpisodiActivity apri(int posizione, String anime) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EpisodiActivity.class)
                .putExtra("posizione", posizione).putExtra("anime", anime)
                .putExtra("url", Sito.indirizzo() + "/api?get=animeList");
        EpisodiActivity a = Robolectric.buildActivity(EpisodiActivity.class, i).setup().get();
        esecutore.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static List<String> righe(RecyclerView rv) {
        List<String> righe = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            righe.add(((TextView) rv.getChildAt(i)).getText().toString());
        }
        return righe;
    }

    @Test
    public void mostraTitoloTramaCopertinaEdEpisodi() {
        EpisodiActivity a = apri(2, "Bosco di Vetro");
        assertEquals("Bosco di Vetro", ((TextView) a.findViewById(R.id.titolo)).getText().toString());
        assertEquals("Il figlio di un eroe cerca la propria strada.", ((TextView) a.findViewById(R.id.trama)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.image)).getDrawable());
        assertEquals(Arrays.asList("Episodio n°1", "Episodio n°2", "Episodio n°3", "Episodio n°4"),
                righe((RecyclerView) a.findViewById(R.id.listaEpisodiRec)));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar2).getVisibility());
    }

    @Test
    public void unToccoApreLEpisodioDiQuellaRiga() {
        RecyclerView rv = apri(0, "Alba Cremisi").findViewById(R.id.listaEpisodiRec);
        rv.getChildAt(1).performClick();
        Intent avviata = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), avviata.getComponent().getClassName());
        assertEquals(2, avviata.getIntExtra("pos", 0));
        assertEquals("alba-cremisi", avviata.getStringExtra("clean"));
        assertEquals("Sta caricando l' episodio", ShadowToast.getTextOfLatestToast());
    }
}
