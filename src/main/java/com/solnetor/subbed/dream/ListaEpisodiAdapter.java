/*
 * Lists episode labels and starts VideoActivity for the tapped one. The episode number sent is the
 * row position plus one, paired with the anime's clean key, and VideoActivity uses both to request
 * that episode's streaming links.
 */
package com.solnetor.subbed.dream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ListaEpisodiAdapter extends RecyclerView.Adapter<ListaEpisodiAdapter.EpisodiViewHolder> {
    private List<String> listaEpisodi = new ArrayList<>();
    private Context context;
    private String clean;

    ListaEpisodiAdapter(List<String> listaEpisodi, String clean, Context context) {
        this.listaEpisodi = listaEpisodi;
        this.context = context;
        this.clean = clean;
    }

    @Override
    public EpisodiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cella_episodi, parent, false);
        return new EpisodiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(EpisodiViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Built once per bind and reused by the click; each rebind makes a fresh Intent for the
        // new position.
        final Intent i = new Intent(context, VideoActivity.class);
        final String episodio = listaEpisodi.get(position);
        ((TextView) holder.view.findViewById(R.id.episodi)).setText(episodio);
        holder.view.findViewById(R.id.episodi).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ObsoleteSdkInt")
            @Override
            public void onClick(View v) {
                // Needed because EpisodiActivity gives this adapter the application context, not
                // an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Rows are zero-based but episodes start at 1: tapping the third row, position 2,
                // requests episode 3.
                i.putExtra("pos", position + 1);
                i.putExtra("clean", clean);
                context.startActivity(i);
                // The toast shows right after the start request, before the player has fetched
                // anything.
                Toast.makeText(context, "Sta caricando l' episodio", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaEpisodi.size();
    }

    static class EpisodiViewHolder extends RecyclerView.ViewHolder {
        private View view;

        EpisodiViewHolder(View v) {
            super(v);
            view = v;
        }
    }
}
