/*
 * Fills the launcher's two lists. A background task reads the catalogue JSON from the site's
 * animeList endpoint and keeps each entry's "name" in array order. It also builds the letters A to
 * Z, then hands both lists to their adapters on the UI thread. The letter adapter also gets the
 * title list and the catalogue RecyclerView, so that a tapped letter can scroll the catalogue.
 */
package com.solnetor.subbed.dream;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Launcher: the catalogue list and, beside it, the letter bar that scrolls it.
 */
public class MainActivity extends Activity {
    private RecyclerView animeRecyclerView;
    private RecyclerView alfabetoRecyclerView;

    /**
     * The anonymous AsyncTask holds a reference to this activity, which is what the lint check
     * reports; the annotation only silences it.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        animeRecyclerView = findViewById(R.id.listaAnimeRec);
        // Layout managers are set before any adapter exists, so both lists lay out empty until the
        // task posts its adapters.
        animeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        alfabetoRecyclerView = findViewById(R.id.alfabetoRec);
        alfabetoRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // The same URL goes to ListaAnimeAdapter, so the episode screen refetches
                    // this catalogue and finds each row at its position.
                    final URL url = new URL(Sito.indirizzo() + "/api?get=animeList");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);

                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    StringBuilder content = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        // readLine drops line terminators, so each line is re-joined with "\n";
                        // the JSON parser ignores that whitespace.
                        content.append(line).append("\n");
                    }
                    rd.close();
                    httpURLConnection.disconnect();

                    // Names stay in the array's own order: a row's position is its catalogue index.
                    JSONArray jsonArray = new JSONArray(content.toString());
                    final List<String> listaAnime = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An entry without "name" makes getString throw, which lands in the catch
                        // below and leaves the whole catalogue without an adapter.
                        listaAnime.add(jsonArray.getJSONObject(i).getString("name"));
                    }
                    final List<String> alfabeto = new ArrayList<>();
                    // The letters are fixed at 26 upper-case strings, whatever titles the
                    // catalogue holds.
                    for (char c = 'A'; c <= 'Z'; c++) {
                        alfabeto.add(String.valueOf(c));
                    }

                    // Views may only be touched on the main thread, so the adapters are attached
                    // there from the final lists built above.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            animeRecyclerView.setAdapter(new ListaAnimeAdapter(listaAnime, url, getApplicationContext()));
                            // The same listaAnime object goes to both adapters, so the letter bar
                            // looks up titles at the positions the catalogue shows them.
                            alfabetoRecyclerView.setAdapter(new AlfabetoAdapter(alfabeto, listaAnime, getApplicationContext(), animeRecyclerView));
                        }
                    });
                } catch (Exception e) {
                    // On any network or parse failure the error is only printed, and both lists
                    // stay empty.
                    e.printStackTrace();
                }
                // The result is unused, since no onPostExecute reads it.
                return null;
            }
        }.execute();
    }
}
