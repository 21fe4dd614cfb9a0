/*
 * Fills grid cells with frame thumbnails. Positions 0 and 1 show bundled drawables scaled to
 * 130x70 pixels, and every later position is loaded by Picasso from its Gridhelp's URL. Each cell
 * writes "t" under the key "f" plus its position in the "MyPrefs" preferences: at once for the two
 * bundled frames, and for downloaded frames only after Picasso reports success. getCount follows
 * the list size, while getItem and getItemId return fixed placeholder values.
 */
package com.app.photo.suitapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    SharedPreferences sharedpreferences;
    /**
     * MyCreation opens the same file name, so both classes share one preferences store.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private static LayoutInflater inflater;
    private Context mContext;
    ArrayList<Gridhelp> array;
    ImageView imageView;
    private static int WIDTH_SHOW=150;
    private static int  HEIGHT_SHOW=130 ;

    public ImageAdapter(Context context, ArrayList<Gridhelp> array) {
        this.mContext = context;
        this.array=array;
        inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = this.mContext.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Entries 0 and 1 are counted too, although their URLs are never read because those cells use
     * bundled drawables.
     */
    public int getCount() {
        return array.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.frame_item, null);
            imageView = itemView.findViewById(R.id.frame_image);
            // For example, position 1 writes f1="t" and shows frame_2.
            if (position ==0) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("f0", "t");
                editor.commit();
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame_1);
                // The fixed 130x70 target ignores the cell size, and filter=false scales without
                // smoothing.
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 130, 70, false));
                bitmap.recycle();
            } else if (position ==1) {
                SharedPreferences.Editor editor=sharedpreferences.edit();
                editor.putString("f1", "t");
                editor.commit();
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame_2);
                imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 130, 70, false));
                bitmap.recycle();
            } else {
                // For position 5, this loads array.get(5).getUrl(), shows noimagedata while
                // loading and noconnection on failure, and fit() scales to the ImageView's
                // measured size.
                Picasso.get()
                        .load(array.get(position).getUrl())
                        .placeholder(R.drawable.noimagedata)
                        .fit()
                        .error(R.drawable.noconnection)
                        .into(imageView,new Callback() {
                            @Override
                            public void onSuccess() {
                                SharedPreferences.Editor editor=sharedpreferences.edit();
                                // position is final, so the callback writes this cell's own key,
                                // such as "f5". A failed load leaves the key unset.
                                editor.putString("f"+position, "t");
                                editor.commit();
                            }
                            @Override
                            public void onError(Exception e) {

                            }
                        });

            }


       return itemView;

    }
}
