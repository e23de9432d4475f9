/*
 * A list adapter over Dictionary entries that can be narrowed by a text filter. The full list in
 * items never changes. The filter builds a new list of matches and publishes it into shown, and
 * getCount, getItem and getView read only from shown. Both the typed text and each word go through
 * normalize before they are compared.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.peldafen.hinario.harpa_crista.feminino.fragment.DictionaryItemListFragment;
import br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per entry: its word in titleViewId, its id in idViewId. The filter keeps the entries
 * whose word contains the typed text, case and accents aside.
 */
public class SimpleFilterableAdapter<T extends Dictionary> extends BaseAdapter implements Filterable {
    private final LayoutInflater inflater;
    private final int layout;
    private final int titleViewId;
    private final int idViewId;
    /**
     * The entries given to the constructor. Filtering reads them but never changes them.
     */
    private final List<T> items;
    /**
     * What the list shows now. It starts as the same list as items and is replaced each time a
     * filter result is published.
     */
    private List<T> shown;
    /**
     * Made on the first getFilter call and reused after that.
     */
    private Filter filter;

    public SimpleFilterableAdapter(Context context, int layout, int titleViewId, int idViewId, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        this.titleViewId = titleViewId;
        this.idViewId = idViewId;
        this.items = items;
        this.shown = items;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the filtered order, not the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, and inflates a new one only when convertView
        // is null.
        View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        T item = getItem(position);
        ((TextView) row.findViewById(titleViewId)).setText(item.getWord());
        ((TextView) row.findViewById(idViewId)).setText(item.getId());
        return row;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null constraint counts as empty text. Every string contains "", so
                    // clearing the search brings back all entries.
                    String criteria = normalize(constraint == null ? "" : constraint.toString());
                    List<T> kept = new ArrayList<>();
                    // The scan checks every entry against the whole typed text. For example, typed
                    // "JES" becomes "jes", which is found in "jesus" after that word is lowered
                    // too.
                    for (T item : items) {
                        if (normalize(item.getWord()).contains(criteria)) {
                            kept.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Filter runs publishResults on the main thread, so the list can be swapped
                    // and redrawn here.
                    shown = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static String normalize(String text) {
        // Locale.ROOT keeps lower-casing the same on every device, without language rules such as
        // the Turkish dotless i.
        return DictionaryItemListFragment.removeAccents(text).toLowerCase(Locale.ROOT);
    }
}
