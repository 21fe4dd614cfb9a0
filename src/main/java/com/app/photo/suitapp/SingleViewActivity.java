/*
 * Pages through the saved pictures at full size in a ViewPager with a depth transition. The page
 * count comes from the "listlength" extra, while each page's file path comes from the static
 * GridViewAdapter.filepath list, so the two must agree. Each page is a new ImageView that Picasso
 * fills, and the pager opens on the "position" extra.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the saved pictures of GridViewAdapter.filepath full size, one a page, opening on the one
 * tapped in MyCreation.
 */
public class SingleViewActivity extends Activity {

    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_view);
        // This defaults to 0 when the extra is missing, which gives a pager with no pages.
        final int listlength = getIntent().getIntExtra("listlength", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return listlength;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(SingleViewActivity.this);
                // fit() waits until the ImageView has a size before decoding, and centerInside
                // keeps the whole picture visible.
                Picasso.get().load(new File(GridViewAdapter.filepath.get(position).getAb_txt_img()))
                        .fit().centerInside().into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager discard pages that move out of its kept range.
                container.removeView((View) object);
            }
        });
        // The current item is set after the adapter is attached, so the position falls within
        // getCount.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}
