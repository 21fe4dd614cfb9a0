/*
 * BaseAdapter that shows image files from a list of ImgItem. Each cell loads the file at the path
 * returned by getAb_txt_img with Picasso, scaled to fit the cell, and shows noimagedata when
 * loading fails.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Both inflater and filepath are static, so building a new adapter replaces them for every
     * existing instance.
     */
    private static LayoutInflater inflater = null;
    public static ArrayList<ImgItem> filepath;

    public GridViewAdapter(Activity a, ArrayList<ImgItem> v) {
        activity = a;
        filepath = v;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int pos) {
        return filepath.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // indexOf returns the first element equal to the item, so equal entries share the lower
        // id; otherwise the id equals pos.
        return filepath.indexOf(getItem(pos));
    }

    @Override
    public View getView(int pos, View vi, ViewGroup parent) {
        // A recycled row is reused; otherwise a new one is inflated from gridview_item without a
        // parent.
        if (vi == null)
            vi = inflater.inflate(R.layout.gridview_item, null);
        final ImageView image2 = (ImageView) vi.findViewById(R.id.image2);

        Picasso.get().
                load(new File(filepath.get(pos).getAb_txt_img())).
                fit().
                error(R.drawable.noimagedata)
                .into(image2);

        return vi;
    }
}
