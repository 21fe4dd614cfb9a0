/*
 * Shows the image files from the app's folder on external storage in a grid, with a banner ad and
 * an interstitial ad. onCreate builds the ads and the tap handler, and every onResume rebuilds the
 * list through refreshList and reloads the interstitial if it is missing or unloaded. A tap stores
 * its position and either shows the interstitial, whose close handler then calls replaceScreen, or
 * calls replaceScreen directly to open SingleViewActivity. Ad unit IDs come from the "MyPrefs"
 * keys "banner" and "key", and click-through times stored there hold back new interstitials for
 * 100 seconds.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation extends Activity {
    /**
     * Holds the last tapped position, which onAdClosed needs because it runs after the tap handler
     * has returned.
     */
    int pos;
    String value;
    private InterstitialAd interstitial;
    // Grid view
    GridView grid;
    LinearLayout emptycontent;
    GridViewAdapter adapter;
    AdView mAdView;
    ImageView btn_cancel,btn_done;
    private ArrayList<ImgItem> FilePathStrings;
    File file;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * This flag is false in onCreate and onResume and true after onPause, onStop or onDestroy, so
     * an interstitial is shown only while the activity is in front.
     */
    boolean isActivityLeft;
    private File[] listFile;
    /**
     * The value stays 0 until the first tap, so an ad closed before any tap opens nothing in
     * replaceScreen.
     */
    int whichActivitytoStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        isActivityLeft = false;
        LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        String banner = sharedpreferences.getString("banner", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(banner);
        layout.addView(mAdView);
        loadAndDisplayBanner();
        loadAndDisplayInterstial();
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_done.setVisibility(View.GONE);
        FilePathStrings = new ArrayList<ImgItem>();
        // This string names the subfolder that refreshList reads under the app's root directory.
        value = getResources().getString(ru.katso.livebutton.R.string.app_name);
        emptycontent = (LinearLayout) findViewById(R.id.emptycontent);
        grid = (GridView) findViewById(R.id.gridview);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos=position;
                whichActivitytoStart = 1;
                if (interstitial != null && interstitial.isLoaded()) {
                    if (!isActivityLeft) {
                        interstitial.show();
                    } else {
                        // The ad is ready, but the activity is no longer in front, so the viewer
                        // opens without showing it.
                        replaceScreen(pos);
                    }
                } else {
                    replaceScreen(pos);
                }

            }
        });

    }

    /**
     * Runs on every onResume. If the folder does not exist or can't be read, the list stays empty
     * and the emptycontent view is shown.
     */
    private void refreshList() {
        FilePathStrings.clear();
        // The path is external storage, then Root_Directory_Name, then the app_name folder. If it
        // is missing or not a directory, the list stays empty and the grid shows emptycontent.
        file = new File(Environment.getExternalStorageDirectory() + "/" + ApplicationProperties.Root_Directory_Name + "/" + value);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, and the loop condition treats that as an
            // empty folder.
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                String path = listFile[i].getAbsolutePath();
                ImgItem imgItem = new ImgItem();
                imgItem.setAb_txt_img(path);
                FilePathStrings.add(imgItem);
            }
        }
        // Reverses the order that listFiles returned. Grid positions, and the position passed to
        // SingleViewActivity, index this reversed list.
        Collections.reverse(FilePathStrings);
        // A new adapter is built on each refresh, so files added or deleted since the last resume
        // appear.
        adapter = new GridViewAdapter(this, FilePathStrings);
        grid.setEmptyView(findViewById(
                R.id.emptycontent));
        grid.setAdapter(adapter);
    }

    private void loadAndDisplayBanner() {
        String last_timing = sharedpreferences.getString("last_banner_timing", "0");
        long last_time = Long.valueOf(last_timing);
        long elapsed_time = System.currentTimeMillis() - last_time;
        // For example, if the last click-through was saved at 1,000,000 ms and the time is now
        // 1,050,000 ms, elapsed is 50,000, so the true branch runs. Both branches load a banner
        // and differ only in the flag.
        if (elapsed_time > 100000 || last_time == 0) {
            addBannerLoding(false);
        } else {
            addBannerLoding(true);
        }
    }

    private void loadAndDisplayInterstial() {
        String last_timing = sharedpreferences.getString("last_interstial_timing", "0");
        long last_time = Long.valueOf(last_timing);
        long elapsed_time = System.currentTimeMillis() - last_time;
        // The interstitial is rebuilt only when no click-through was recorded or more than 100,000
        // ms have passed. Otherwise the field keeps its earlier value, which may be null, and taps
        // go straight to replaceScreen.
        if (elapsed_time > 100000 || last_time == 0) {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String key = sharedpreferences.getString("key", null);
            interstitial = new InterstitialAd(MyCreation.this);
            interstitial.setAdUnitId(key);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                    .addTestDevice("")
                    .build();
            // This needs mAdView to exist already, which onCreate ensures by creating it before
            // calling this method. The banner therefore receives a second load request here.
            mAdView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Opens the viewer for the tapped position once the user dismisses the ad.
                    replaceScreen(pos);
                }

                @Override
                public void onAdLeftApplication() {
                    // Stores the click-through time, which starts the 100-second hold checked at
                    // the top of this method.
                    String current_datetime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("last_interstial_timing", current_datetime);
                    editor.commit();
                }
            });

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }

    public void addBannerLoding(boolean isCache) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                .addTestDevice("")
                .build();
        this.mAdView.loadAd(adRequest);
        // Saves the time the user left the app through the banner under last_banner_timing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                String current_datetime = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("last_banner_timing", current_datetime);
                editor.commit();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        isActivityLeft = false;
        // Tries again on every resume while there is no interstitial, or while its load has not
        // finished.
        if (interstitial == null) {
            loadAndDisplayInterstial();
        } else if (!interstitial.isLoaded()) {
            loadAndDisplayInterstial();
        }

    }

    private void replaceScreen(int position) {
        if (whichActivitytoStart == 1) {
            Intent ii = new Intent(getApplicationContext(), SingleViewActivity.class);
            ii.putExtra("position", position);
            // listFile.length matches the grid's item count, because refreshList added one item
            // per file.
            ii.putExtra("listlength", listFile.length);
            startActivity(ii);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen without showing an ad.
        finish();
    }

}
