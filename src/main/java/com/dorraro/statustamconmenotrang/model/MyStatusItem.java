/*
 * Data holder for a saved status. MyStatusAdapter checks the url's prefix and loads the image from
 * path.
 */
package com.dorraro.statustamconmenotrang.model;

public class MyStatusItem {
    String url;
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
