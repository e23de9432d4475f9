package br.com.peldafen.hinario.harpa_crista.feminino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Favorite;

import java.util.List;

/**
 * A row per hymn: its title, and its id in R.id.pk as plain text.
 */
public class FavoritesListAdapter extends ArrayAdapter<Favorite> {
    private final int layout;

    public FavoritesListAdapter(Context context, int layout, List<Favorite> favorites) {
        super(context, layout, favorites);
        this.layout = layout;
    }

    /**
     * The saved audio screen's form; its rows look the same as the favourites'.
     */
    public FavoritesListAdapter(Context context, int layout, List<Favorite> favorites, boolean savedResources) {
        this(context, layout, favorites);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        Favorite favorite = getItem(position);
        ((TextView) row.findViewById(R.id.title)).setText(favorite.getTitle());
        ((TextView) row.findViewById(R.id.pk)).setText(Integer.toString(favorite.getId()));
        return row;
    }
}
