/*
 * Lists anime titles and, on a tap, opens EpisodiActivity for the tapped one. Each click passes
 * the row position, the title and the address of the JSON list. EpisodiActivity uses that position
 * as an index into the list, so listaAnime must be in the same order as the array served at url.
 */
package com.solnetor.subbed.dream;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListaAnimeAdapter extends RecyclerView.Adapter<ListaAnimeAdapter.AnimeViewHolder> {
    private List<String> listaAnime = new ArrayList<>();
    private Context context;
    private URL url;
    private InterstitialAd mInterstitialAd;

    public ListaAnimeAdapter(List<String> listaAnime, URL url, Context context) {
        this.listaAnime = listaAnime;
        this.context = context;
        this.url = url;
    }

    @Override
    public AnimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cella_anime, parent, false);
        return new AnimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AnimeViewHolder holder, int position) {
        // Reads the item at the holder's current adapter position, which equals position when the
        // row is bound.
        final String anime = listaAnime.get(holder.getAdapterPosition());
        final int pos = holder.getAdapterPosition();
        ((TextView) holder.view.findViewById(R.id.animeText)).setText(anime);
        holder.view.findViewById(R.id.animeText).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(context, EpisodiActivity.class);
                // The context may not be an Activity, and starting an activity from any other
                // context requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("posizione", pos);
                i.putExtra("anime", anime);
                // Passed as a string because the target reads it back with getStringExtra and
                // builds its own URL from it.
                i.putExtra("url", url.toString());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaAnime.size();
    }

    public static class AnimeViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public AnimeViewHolder(View v) {
            super(v);
            view = v;
        }
    }
}
