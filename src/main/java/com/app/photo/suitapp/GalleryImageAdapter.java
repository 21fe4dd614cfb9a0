/*
 * BaseAdapter that shows one drawable resource per cell from the given id array, using the
 * grid_item layout and a ViewHolder kept in each row's tag.
 */
package com.app.photo.suitapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

public class GalleryImageAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater = null;
    int[] thumbIds;

    /**
     * Takes the editor activity as its context; the array is kept as passed, so its length is the
     * number of cells.
     */
    public GalleryImageAdapter(EditPhoto c, int[] thumbId) {
        context = c;
        this.thumbIds = thumbId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return thumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by position; getItem returns the position, not the drawable
        // id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The image view is looked up again on every bind, so the holder only carries it between
        // calls.
        holder.image = (ImageView) convertView.findViewById(R.id.image2);
      holder.image.setImageResource(thumbIds[position]);
        return convertView;

    }


    private static class ViewHolder {
        public ImageView image;
    }
}
