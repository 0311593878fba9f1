package com.solnetor.subbed.dream;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher under Robolectric with the site's stand-in behind it, printing what the
 * screen shows. Run by name (see README); mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Avvio {
    @Test
    public void avvia() throws IOException {
        MainActivity a = Schermo.apri(MainActivity.class, null);
        System.out.println("Titoli: " + Schermo.righe(a.findViewById(R.id.listaAnimeRec)));
        System.out.println("Lettere: " + Schermo.righe(a.findViewById(R.id.alfabetoRec)));
    }
}
