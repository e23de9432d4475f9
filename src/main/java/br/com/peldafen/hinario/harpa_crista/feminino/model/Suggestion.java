/*
 * Plain holder for a named item with a description, an image URL and a link. Each field has a
 * getter and setter that do no checks; Campaign inherits all of it.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

public class Suggestion {
    private String name;
    private String description;
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
