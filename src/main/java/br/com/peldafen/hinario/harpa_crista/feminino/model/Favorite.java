/*
 * An immutable row for the favourites and saved audio lists. All four values are set in the
 * constructor, and only the id and the title have getters.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

/**
 * A row of the favourites and saved audio lists.
 */
public class Favorite {
    private final int id;
    private final int icon;
    private final String description;
    private final String title;

    public Favorite(int id, int icon, String description, String title) {
        this.id = id;
        this.icon = icon;
        this.description = description;
        this.title = title;
    }

    /**
     * FavoritesListAdapter shows this id as text in each row's R.id.pk view.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
