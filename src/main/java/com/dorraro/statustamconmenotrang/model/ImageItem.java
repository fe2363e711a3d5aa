package com.dorraro.statustamconmenotrang.model;

/**
 * One background: the thumbnail shown in the panel and the full image applied when it is picked.
 */
public class ImageItem {
    String thumbUrl;
    String fullUrl;

    public ImageItem(String thumbUrl, String fullUrl) {
        this.thumbUrl = thumbUrl;
        this.fullUrl = fullUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFullUrl() {
        return fullUrl;
    }
}
