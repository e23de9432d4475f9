/*
 * Holds one dictionary entry as an id, a word, a description and a favourite flag, each with a
 * plain getter and setter. DictionaryRepository fills it from query rows. It is marked
 * Serializable so an instance can be written out as a whole.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

import java.io.Serializable;

public class Dictionary implements Serializable {

    /**
     * The id is held as text; the repository converts the integer column with Integer.toString.
     */
    private String id;
    private boolean fav;

    private String word;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public boolean isFav() {
        return fav;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
