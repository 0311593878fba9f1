/*
 * Shows one anime's detail screen: its title, plot, cover image and a numbered episode list whose
 * rows open the player. Each resume rebuilds the layout and starts a background task. The task
 * fetches the anime list from the passed url, picks the entry at the passed position, then fetches
 * that entry's page and cover by its clean key. It stores the results in fields and hands them to
 * runThread, which binds them to the views on the UI thread. The spinner shows while the task
 * runs.
 */
package com.solnetor.subbed.dream;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpisodiActivity extends Activity {
    private RecyclerView episodiRecyclerView;
    private TextView titolo;
    private ImageView image;
    private TextView testo_trama;
    private ProgressBar spinner;
    private List<String> listaEpisodi;
    private List<String> lista;
    /**
     * Filled on the background thread and read by runThread on the UI thread; runThread is called
     * only after all of them are set.
     */
    private String nome, clean, numero_episodi, trama, anime;
    private Bitmap btm;

    @SuppressLint("StaticFieldLeak")
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    protected void onResume() {
        super.onResume();

        setContentView(R.layout.episodi);
        image = findViewById(R.id.image);
        titolo = findViewById(R.id.titolo);
        episodiRecyclerView = findViewById(R.id.listaEpisodiRec);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        episodiRecyclerView.setLayoutManager(layoutManager);
        spinner = findViewById(R.id.progressBar2);
        listaEpisodi = new ArrayList<>();
        lista = new ArrayList<>();

        // Index of the chosen entry in the JSON array at url; 0 when the extra is absent.
        final int pos = getIntent().getIntExtra("posizione", 0);
        anime = getIntent().getStringExtra("anime");
        final String url1 = getIntent().getStringExtra("url");

        new AsyncTask<String, String, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                spinner.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... params) {

                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url1).openConnection();

                    httpURLConnection.setRequestMethod("GET");
                    httpURLConnection.setDoInput(true);

                    BufferedReader rd = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                    String line;
                    StringBuilder content = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        content.append(line).append("\n");
                    }
                    rd.close();

                    //Prendiamo da url 1 l' anime scelto tramite le sue variabili
                    JSONArray jsonArray = new JSONArray(content.toString());
                    // Throws if pos is past the array's end, and that exception lands in the catch
                    // below.
                    JSONObject animeScelto = jsonArray.getJSONObject(pos);
                    numero_episodi = animeScelto.getString("n_episode");
                    clean = animeScelto.getString("clean");
                    nome = animeScelto.getString("name");
                    Log.d("numero_episodi", numero_episodi);
                    Log.d("clean", clean);
                    Log.d("nome", nome);

                    //Qua creiamo l' url di episodi2 con il clean
                    URL url2 = new URL(Sito.indirizzo() + "/api?get=animePage&clean=" + clean);

                    // The first connection is closed only after its body is fully read and parsed;
                    // the second request needs nothing from it but clean.
                    httpURLConnection.disconnect();
                    HttpURLConnection httpURLConnection1 = (HttpURLConnection) url2.openConnection();
                    httpURLConnection1.setRequestMethod("GET");
                    httpURLConnection1.setDoInput(true);
                    BufferedReader rd2 = new BufferedReader(new InputStreamReader(httpURLConnection1.getInputStream()));
                    String line2;
                    String content2 = "";
                    while ((line2 = rd2.readLine()) != null) {
                        content2 += line2 + "\n";
                    }
                    rd2.close();
                    JSONObject paginaAnime = new JSONObject(content2);
                    trama = paginaAnime.getString("trama");
                    // The cover path is the clean key with the size suffix appended directly, with
                    // no separator. If the stream cannot be decoded, decodeStream returns null and
                    // that null bitmap is passed on as is.
                    URL url_image = new URL(Sito.indirizzo() + "/img/anime/" + clean + "300x270.jpg");
                    InputStream immagine = url_image.openConnection().getInputStream();
                    btm = BitmapFactory.decodeStream(immagine);
                    immagine.close();
                    httpURLConnection1.disconnect();
                    // A non-numeric n_episode throws NumberFormatException and ends in the catch;
                    // a count of zero or less leaves the list empty.
                    int episodi = Integer.parseInt(numero_episodi);
                    Log.d("Ciao", String.valueOf(episodi));

                    // Labels run from 1 to episodi inclusive, so list index i - 1 holds episode i.
                    // ListaEpisodiAdapter relies on this when it adds one to the row position.
                    for (int i = 1; i < episodi + 1; i++) {
                        listaEpisodi.add("Episodio n°" + i);
                    }
                    // Views may only be touched on the UI thread. Any exception above skips this
                    // call, so title, plot and episodes stay blank and a message says so.
                    runThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Impossibile caricare l' anime", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // onPostExecute ignores the returned title and only hides the spinner, on success
                // and on failure alike.
                return anime;
            }

            @Override
            protected void onPostExecute(String anime) {
                spinner.setVisibility(View.GONE);
            }
        }.execute();
    }

    private void runThread() {
        // The Thread is used only as a Runnable: runOnUiThread calls its run method on the UI
        // thread, and no new thread is started.
        runOnUiThread(new Thread(new Runnable() {
            public void run() {
                titolo.setText(anime);
                // The application context is passed here, so the adapter has to start
                // VideoActivity with FLAG_ACTIVITY_NEW_TASK.
                episodiRecyclerView.setAdapter(new ListaEpisodiAdapter(listaEpisodi, clean, getApplicationContext()));
        			testo_trama = findViewById(R.id.trama);
        			testo_trama.setText(trama);
        			testo_trama.setMovementMethod(new ScrollingMovementMethod());
        			image.setImageBitmap(btm);
            }
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
