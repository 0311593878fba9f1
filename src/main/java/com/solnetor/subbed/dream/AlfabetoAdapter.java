/*
 * Shows one cell per letter and, when a letter is tapped, scrolls a separate anime list to the
 * first title that starts with that letter. The letters and the titles both come in through the
 * constructor, and the adapter only reads the titles. Their order must therefore match the rows of
 * animeRecyclerView, or the scroll lands on the wrong row. A toast reports whether a match was
 * found.
 */
package com.solnetor.subbed.dream;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AlfabetoAdapter extends RecyclerView.Adapter<AlfabetoAdapter.AlfabetoViewHolder> {
    private List<String> alfabeto = new ArrayList<>();
    private List<String> listaAnime = new ArrayList<>();
    /**
     * Scratch list of matching indices, shared by all rows; each click fills it and empties it
     * again before returning, so every search starts from an empty list.
     */
    private ArrayList<String> posizioni = new ArrayList<>();
    private Context context;
    private RecyclerView animeRecyclerView;

    AlfabetoAdapter(List<String> alfabeto, List<String> listaAnime, Context context, RecyclerView animeRecyclerView) {
        this.alfabeto = alfabeto;
        this.listaAnime = listaAnime;
        this.context = context;
        this.animeRecyclerView = animeRecyclerView;
    }

    @Override
    public AlfabetoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cella_alfabeto, parent, false);

        return new AlfabetoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlfabetoViewHolder holder, int position) {
        final String lettera = alfabeto.get(holder.getAdapterPosition());
        ((TextView) holder.view.findViewById(R.id.lettere)).setText(lettera);
        holder.view.findViewById(R.id.lettere).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Linear, case-sensitive prefix scan over every title. Example: titles [Akira,
                // Bleach, Berserk] and letter B collect [1, 2], and the list scrolls to row 1.
                for (int i = 0; i < listaAnime.size(); i++) {
                    if (listaAnime.get(i).startsWith(lettera)) {
                        posizioni.add(String.valueOf(i));
                    }
                }

                if (!posizioni.isEmpty()) {
                    animeRecyclerView.scrollToPosition(Integer.parseInt(posizioni.get(0)));
                    Toast.makeText(context, "Lettera cercata: " + lettera, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, lettera + " non trovata.", Toast.LENGTH_LONG).show();
                }
                posizioni.clear();
            }
        });
    }

    @Override
    public int getItemCount() {
        return alfabeto.size();
    }

    static class AlfabetoViewHolder extends RecyclerView.ViewHolder {
        private View view;

        AlfabetoViewHolder(View v) {
            super(v);
            view = v;
        }
    }
}
