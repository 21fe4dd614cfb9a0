package com.app.photo.suitapp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

/**
 * Shows one image row per drawable resource id and forwards row clicks to the registered listener.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private ItemClickListener mClickListener;
    LayoutInflater inflater = null;
    Context mContext;
    /**
     * Each entry is passed directly to setImageResource, so it must be a drawable resource id.
     */
    int[] mThumbId;

    // data is passed into the constructor
    MyRecyclerViewAdapter(EditPhoto context, int[] data ) {
        this.mContext=context;
        this.mThumbId=data;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the image view in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.image.setImageResource(mThumbId[position]);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mThumbId.length;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        View myView;
        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image2);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a change is pending
            // layout, so listeners may receive -1.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }
    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passing null stops click forwarding. Clicks made before any listener is set are dropped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
