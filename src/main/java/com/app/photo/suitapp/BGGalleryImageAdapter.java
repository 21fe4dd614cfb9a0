/*
 * Feeds a list or gallery view with one image cell per drawable resource id in an int array. For
 * each position it inflates the sticker item layout and fills the cell from that id.
 */
package com.app.photo.suitapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

public class BGGalleryImageAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Drawable resource ids. The array length is the item count, and each entry is the image for
     * that position.
     */
    int[] BGGalleryImagesList;

    // Constructor
    public BGGalleryImageAdapter(SaveActivity frame, int[] galleryImage) {

        mContext = frame;
        BGGalleryImagesList = galleryImage;

    }

    public int getCount() {
        return BGGalleryImagesList.length;
    }

    public Object getItem(int position) {

        // Returns the resource id boxed as an Integer, not a view or a bitmap.
        return BGGalleryImagesList[position];
    }

    public long getItemId(int position) {
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is never reused.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_gallery_sticker,
                        parent, false);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.item_sticker);

        imageView.setPadding(10, 10, 10, 10);

        imageView.setImageResource(BGGalleryImagesList[position]);

        // FIT_XY stretches the drawable to fill the padded cell and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }
}
