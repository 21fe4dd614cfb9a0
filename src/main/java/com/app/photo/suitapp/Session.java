package com.app.photo.suitapp;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * The app's Application. Holds the bitmaps the screens hand on to each other: the picked photo,
 * the editor's background and the editor's working copy.
 */
public class Session extends Application {

    private Bitmap bitmap;
    private Bitmap bmpBackgroun;
    private Bitmap editorTempBitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBmpBackgroun() {
        return bmpBackgroun;
    }

    public void setBmpBackgroun(Bitmap bmpBackgroun) {
        this.bmpBackgroun = bmpBackgroun;
    }

    public Bitmap getEditorTempBitmap() {
        return editorTempBitmap;
    }

    public void setEditorTempBitmap(Bitmap editorTempBitmap) {
        this.editorTempBitmap = editorTempBitmap;
    }
}
