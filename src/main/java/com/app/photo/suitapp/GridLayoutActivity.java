/*
 * Frame picker: loading the class loads the native library, and GetData fills the static arraylist
 * with two local placeholders followed by remote frame URLs built from the native GetFrameUrl
 * prefix. The list is shown in a GridView under a banner ad. Tapping a cell returns its position
 * as the "result" extra with RESULT_OK, but only when the preference "f" plus that position holds
 * "t"; otherwise a connectivity toast appears. The list is static so that EditPhoto can map the
 * returned position back to a URL after this screen finishes.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class GridLayoutActivity extends Activity {
    ProgressDialog progress;
    AdView mAdView;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    boolean isActivityLeft;
    ImageView btn_done, btn_cancel;
    ImageAdapter imageAdapter;
    GridView gridView;

    static {
        // Loaded in a static block so the native GetFrameUrl is bound before any instance calls
        // it.
        System.loadLibrary("native-lib");
    }

    /**
     * Read by EditPhoto.onActivityResult; each GetData call replaces it with a new list.
     */
    public static ArrayList<Gridhelp> arraylist;

    int positiondata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        isActivityLeft = false;
        LinearLayout adcontianer = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        String Banner = sharedpreferences.getString("banner", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Banner);
        adcontianer.addView(mAdView);
        loadAndDisplayBanner();
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_cancel.setVisibility(View.GONE);
        btn_done.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.grid_view);
        Bundle extras = getIntent().getExtras();
        // A SelectObjectCode of 1 leaves the grid empty; EditPhoto passes 2, which builds it.
        int selectforcategory = extras.getInt("SelectObjectCode");
        if (selectforcategory != 1) {
            GetData();
        }
    }

    private void GetData() {
        // The range of frame numbers comes from the "Max" and "Min" preferences; a Max of 0, which
        // is also the default, falls back to 3 through 20.
        int Max = sharedpreferences.getInt("Max", 0);
        int Min = sharedpreferences.getInt("Min", 0);
        arraylist = new ArrayList<>();
        if (Max == 0) {
            Max = 20;
            Min = 3;
        }
        // the first two entries stand for the bundled frames
        for (int i = 0; i < 2; i++) {
            Gridhelp gridhelp = new Gridhelp();
            gridhelp.setUrl("local");
            GridLayoutActivity.arraylist.add(gridhelp);
        }
        // Each number i in Min..Max inclusive becomes prefix + i + ".png" at position 2 + (i -
        // Min). With the defaults that gives 18 URLs, from 3.png at position 2 to 20.png at
        // position 19, or 20 entries in all.
        for (int i = Min; i <= Max; i++) {
            String frameUrl = GetFrameUrl();
            Gridhelp gridhelp = new Gridhelp();
            gridhelp.setUrl(frameUrl + i + ".png");
            GridLayoutActivity.arraylist.add(gridhelp);
        }
        imageAdapter = new ImageAdapter(GridLayoutActivity.this, arraylist);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Availability flag per grid position, such as "f4" for position 4; a missing key
                // reads as "f" and counts as unavailable.
                String status = sharedpreferences.getString("f" + position, "f");
                if (status.equals("t")) {
                    progress = ProgressDialog.show(GridLayoutActivity.this, "", "Loading...", true);
                    Thread background = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns the tapped position to the caller, which receives it in
                            // onActivityResult under request code 2, and closes this screen.
                            progress.dismiss();
                            positiondata = position;
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result", positiondata);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    });
                    background.start();
                } else {
                    Toast.makeText(GridLayoutActivity.this, "Please Check Your internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Uses the same 100000 ms banner click throttle as EditPhoto, reading last_banner_timing from
     * the shared preferences file.
     */
    private void loadAndDisplayBanner() {
        String time = sharedpreferences.getString("last_banner_timing", "0");
        long last_loading = Long.valueOf(time);
        if (System.currentTimeMillis() - last_loading > 100000 || last_loading == 0) {
            addBannerLoding(false);
        } else {
            addBannerLoding(true);
        }
    }

    /**
     * Requests the banner and, when a banner click leaves the app, stores the time that
     * loadAndDisplayBanner compares against.
     */
    public void addBannerLoding(boolean isNetworkAvailable) {

        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
        mAdView.loadAd(adRequest1);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                String adclicktime = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("last_banner_timing", adclicktime);
                editor.commit();

            }
        });

    }

    /**
     * Implemented in native-lib; its result is used as the prefix of every remote frame URL.
     */
    public native String GetFrameUrl();


}
