/*
 * Data holder for a category. CategoryAdapter shows its name and loads its image, and passes its
 * id and name to the status list screens.
 */
package com.dorraro.statustamconmenotrang.model;

public class CategoryItem {
    String name;
    String id ;
    String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
