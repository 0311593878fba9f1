package com.solnetor.subbed.dream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sito.SitoFinto;

/** Starts screens with the site's stand-in behind them and reads their lists. */
final class Schermo {
    /** The site's address, its stand-in started once and the setting pointed at it. */
    static String sito() throws IOException {
        if (System.getProperty("sito") == null) {
            System.setProperty("sito", SitoFinto.avvia(0));
        }
        return System.getProperty("sito");
    }

    /** Starts the activity and lets its AsyncTask finish. */
    static <T extends Activity> T apri(Class<T> classe, Intent intent) throws IOException {
        sito();
        PausedExecutorService esecutore = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(esecutore);
        T a = Robolectric.buildActivity(classe, intent).setup().get();
        esecutore.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The row at that position, scrolled into view as a user would. */
    static View riga(RecyclerView rv, int posizione) {
        rv.scrollToPosition(posizione);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(posizione).itemView;
    }

    static List<String> righe(RecyclerView rv) {
        List<String> righe = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            righe.add(((TextView) riga(rv, i)).getText().toString());
        }
        return righe;
    }
}
