package com.app.photo.suitapp;

/**
 * One cell of the frame grid: the address of its frame, or "local" for a bundled one.
 */
public class Gridhelp {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
