/*
 * Shows a bitmap taken from the shared Session and lets the user rotate it, flip it and, in the
 * three crop modes, crop it. It then writes the result back to Session and finishes with
 * RESULT_OK. The MODE intent extra picks both the Session slot read in initComponent and the slot
 * written in replaceScreen, so the two mode chains must stay in step. Rotations and flips build up
 * on one Matrix, which is always applied to the untouched source bitmap. Banner and interstitial
 * ads are throttled by timestamps kept in SharedPreferences, and Done either shows a loaded
 * interstitial and waits for it to close or saves at once.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends Activity {

    String TAG = "CROPActivity";

    ImageView img_ok;
    ImageView imgCrop;
    ImageView ic_back ;
    TextView txtTitleText;

    CropImageView cropImageView;
    /**
     * Source bitmap, read from Session once. Every rotate or flip redraws from it, never from
     * flippedBitmap.
     */
    Bitmap curruntBitmap;
    Bitmap bmp;
    /**
     * Cumulative transform: each button adds onto it. Two right rotations give 180 degrees, and a
     * left rotation after a right one returns to the original.
     */
    Matrix mat;
    int width, height;

    /**
     * MODE extra. It chooses which Session slot is read and written, and whether the crop view or
     * the plain image view is shown.
     */
    String mode = "";
    private LinearLayout lnvLeft;

    private LinearLayout lnvRight;

    private LinearLayout lnvFlipVertical;

    private LinearLayout lnvHorizontalFlip;

    /**
     * Set to 1 only by Done. While it is 0, replaceScreen returns without saving or finishing.
     */
    int whichActivitytoStart = 0;

    private InterstitialAd interstitial;/* Use to Display interstial Ads */
    public Session session;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * True from pause until resume; Done skips the interstitial while it is set.
     */
    boolean isActivityLeft;
    /**
     * Bitmap currently on screen: the source with mat applied, or the source itself before any
     * transform.
     */
    Bitmap flippedBitmap;


    /* Use to display Banner Ads*/
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity);

        // The cast relies on the application object being a Session, which carries bitmaps between
        // screens.
        session = (Session) getApplication();
        // Display ads
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        /* Reset the flag that tracks whether the activity was left */
        isActivityLeft = false;

        LinearLayout lnvAdColony = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        // Ad unit id stored under the banner preference key; null if that key was never saved.
        String banner = sharedpreferences.getString("banner", null);

        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(banner);
        // The banner must be attached and configured here, because loadAndDisplayBanner and
        // loadAndDisplayInterstial both call mAdView.loadAd.
        lnvAdColony.addView(mAdView);

        // Load and display banner and interstitial ads

        loadAndDisplayBanner();
        // Interstitial setup also calls mAdView.loadAd, so the banner can be requested twice
        // during onCreate.
        loadAndDisplayInterstial();

        /* Initlize the Components */
        initComponent();

        /* Add Listener on Components i.e. Panels and Button*/
        initAddListner();

    }


    void initComponent() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        txtTitleText = (TextView) findViewById(R.id.txt_toolbar);
        imgCrop = (ImageView) findViewById(R.id.imgCrop);
        img_ok = (ImageView) findViewById(R.id.btn_done);
        img_ok.setImageResource(R.drawable.done_);
        lnvLeft = (LinearLayout) findViewById(R.id.lnvLeft);
        lnvRight = (LinearLayout) findViewById(R.id.lnvRight);
        lnvFlipVertical = (LinearLayout) findViewById(R.id.lnvFlipVertical);
        lnvHorizontalFlip = (LinearLayout) findViewById(R.id.lnvHorizontalFlip);
        mat = new Matrix();
        ic_back = (ImageView) findViewById(R.id.btn_cancel) ;
        if (this.getIntent() != null) {
            // CROP_MENU
            //CROP_EDITOR
            //CROP
            mode = this.getIntent().getStringExtra("MODE");
            // Reads from the Session slot that replaceScreen later writes for the same mode. Any
            // mode other than the three crop modes reads the editor temp bitmap.
            if (mode.equalsIgnoreCase(Constant.MODE_CROP_MENU)) {
                curruntBitmap = session.getBitmap();
                Log.e(TAG, "MENU 1");

            } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_EDITOR)) {
                curruntBitmap = session.getBmpBackgroun();

            } else {
                Log.e(TAG, "CROP 1");

                curruntBitmap = session.getEditorTempBitmap();
                //SCREEN is Crop
            }


            // currunt Bitmap
            if (curruntBitmap != null) {
                // Starts with no transform, so pressing Done without edits hands back the source
                // image.
                flippedBitmap = curruntBitmap;
            } else {
                Toast.makeText(this, "Please Select Image", Toast.LENGTH_SHORT).show();
                finish();
            }
            // The three crop modes share the same setup. Any other mode hides the cropper and
            // shows the plain ImageView, for flip and rotate only.
            if (mode.equalsIgnoreCase(Constant.MODE_CROP)) {
                cropImageView.setVisibility(View.VISIBLE);
                imgCrop.setVisibility(View.GONE);
                setBitmapToImage();

                // Free-form crop rectangle; no aspect ratio is enforced.
                cropImageView.setFixedAspectRatio(false);
                Log.e("LOOO", "ddddddddddd");
                txtTitleText.setText("Crop Image");

            } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_MENU)) {
                cropImageView.setVisibility(View.VISIBLE);
                imgCrop.setVisibility(View.GONE);
                setBitmapToImage();

                cropImageView.setFixedAspectRatio(false);
                Log.e(TAG, "MENU 2");
                txtTitleText.setText("Crop Image");

            } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_EDITOR)) {
                cropImageView.setVisibility(View.VISIBLE);
                imgCrop.setVisibility(View.GONE);
                setBitmapToImage();

                cropImageView.setFixedAspectRatio(false);
                Log.e(TAG, "MENU 2");
                txtTitleText.setText("Crop Image");

            } else {
                cropImageView.setVisibility(View.GONE);
                imgCrop.setVisibility(View.VISIBLE);
                txtTitleText.setText("Flip And Rotate");
                setBitmapToImage();
            }
        }
    }

    void initAddListner() {
        ic_back.setOnClickListener(new BackClickListener());
        lnvLeft.setOnClickListener(new RotateLeftClickListener());
        lnvRight.setOnClickListener(new RotateRightClickListener());
        img_ok.setOnClickListener(new DoneClickListener());
        lnvHorizontalFlip.setOnClickListener(new FlipHorizontalClickListener());
        lnvFlipVertical.setOnClickListener(new FlipVerticalClickListener());

    }

    /**
     * Sends flippedBitmap to whichever view initComponent made visible for this mode.
     */
    public void setBitmapToImage() {
        if (mode.equalsIgnoreCase(Constant.MODE_CROP)) {
            cropImageView.setImageBitmap(flippedBitmap);
        } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_MENU)) {
            Log.e(TAG, "MENU 3");
            cropImageView.setImageBitmap(flippedBitmap);
        } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_EDITOR)) {
            Log.e(TAG, "MENU 3");
            cropImageView.setImageBitmap(flippedBitmap);
        } else {
            imgCrop.setImageBitmap(flippedBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling leaves Session untouched, so the caller keeps its previous bitmap.
        setResult(Activity.RESULT_CANCELED);
        CropActivity.this.finish();
    }


    private void loadAndDisplayBanner() {
        // Timestamp saved when the user leaves the app through the banner; it reads "0" if never
        // set.
        String lastTiming = sharedpreferences.getString("last_banner_timing", "0");
        long lastTime = Long.valueOf(lastTiming);
        long elapsedTime = System.currentTimeMillis() - lastTime;

        // Example: a timestamp 50,000 ms old gives elapsed 50000, which is not over 100000, so the
        // else branch runs. addBannerLoding does not read its argument, so both branches make the
        // same request.
        if (elapsedTime > 100000 || lastTime == 0) {
            addBannerLoding(false);
        } else {
            addBannerLoding(true);
        }
    }


    private void loadAndDisplayInterstial() {
        String lastTiming = sharedpreferences.getString("last_interstial_timing", "0");
        long lastTime = Long.valueOf(lastTiming);
        long elapsedTime = System.currentTimeMillis() - lastTime;

        // The interstitial is created only when more than 100,000 ms have passed since the last
        // recorded click-out, or when none is recorded. Otherwise interstitial keeps its previous
        // value (null on first entry), and Done goes straight to replaceScreen.
        if (elapsedTime > 100000 || lastTime == 0) {

            sharedpreferences = this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            // Interstitial ad unit id from the key entry; null if it was never saved.
            String key = sharedpreferences.getString("key", null);

            interstitial = new InterstitialAd(CropActivity.this);
            interstitial.setAdUnitId(key);
            /* Use to display Intersial Ads */
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("")
                    .build();

            mAdView.loadAd(adRequest);
            // Loading is asynchronous, which is why Done checks isLoaded before showing the ad.
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Recording the time here starts the 100,000 ms window that is checked at the top
                // of this method.
                public void onAdLeftApplication() {
                    /* Get the current time */

                    String tsLong = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editorReg = sharedpreferences.edit();
                    editorReg.putString("last_interstial_timing", tsLong);
                    editorReg.commit();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Closing the ad completes the Done action that showed it.
                    replaceScreen();
                }
            });

        }

    }


    @Override
    public void onPause() {
        super.onPause();
        this.isActivityLeft = true;

    }


    @Override
    public void onResume() {
        super.onResume();
        isActivityLeft = false;
        // Tries again when no interstitial exists or the earlier one has not finished loading. The
        // time check inside loadAndDisplayInterstial still applies.
        if (interstitial == null) {
            loadAndDisplayInterstial();
        } else if (!interstitial.isLoaded()) {
            loadAndDisplayInterstial();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.isActivityLeft = true;
    }

    /**
     * Each call requests a banner and installs a listener that records last_banner_timing when the
     * user leaves the app through the banner.
     */
    public void addBannerLoding(boolean success) {


        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                /* Get the current time */

                String tsLong = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editorReg = sharedpreferences.edit();
                editorReg.putString("last_banner_timing", tsLong);
                editorReg.commit();
            }
        });
    }

    private void replaceScreen(){
        if (whichActivitytoStart == 1) {
            if (mode.equalsIgnoreCase(Constant.MODE_CROP)) {
                // The crop is taken from the bitmap shown in cropImageView, which already includes
                // any rotation or flip.
                session.setEditorTempBitmap(cropImageView.getCroppedImage());
            } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_MENU)) {
                session.setBitmap(cropImageView.getCroppedImage());
            } else if (mode.equalsIgnoreCase(Constant.MODE_CROP_EDITOR)) {
                session.setBmpBackgroun(cropImageView.getCroppedImage());

            } else {

                // Non-crop modes store the transformed bitmap. If it is null, the write is skipped
                // and the old Session value stays.
                if(flippedBitmap!= null){
                    session.setEditorTempBitmap(flippedBitmap);
                }

            }
            // The incoming intent is returned as the result data.
            setResult(RESULT_OK, getIntent());
            CropActivity.this.finish();

        }
    }

    /* Handling back click event on back button */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    }

    /* Handle click event on rotate left button */
    class RotateLeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // postRotate applies after the existing transform, so the rotation turns the image
            // that has already been flipped or rotated.
            mat.postRotate(-90);
            // The output size follows the transformed bounds, so width and height swap after a 90
            // degree turn. True asks for filtered resampling.
            flippedBitmap = Bitmap.createBitmap(curruntBitmap, 0, 0, curruntBitmap.getWidth(), curruntBitmap.getHeight(), mat, true);
            setBitmapToImage();
        }
    }

    /* Handle click event on rotate right button */
    class RotateRightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mat.postRotate(90);
            flippedBitmap = Bitmap.createBitmap(curruntBitmap, 0, 0, curruntBitmap.getWidth(), curruntBitmap.getHeight(), mat, true);

            setBitmapToImage();
        }
    }

    /* Handle click event on select from edited bitmap. */
    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The flag must be set before the ad is shown, because onAdClosed calls replaceScreen,
            // which checks it.
            whichActivitytoStart = 1;
            // Shows the ad only when it is loaded and the activity is in the foreground; otherwise
            // it saves and finishes at once.
            if (interstitial != null && interstitial.isLoaded() && !isActivityLeft)
                interstitial.show();
            else
                replaceScreen();

        }
    }


    /* Handle click event on flip horizontal button . */
    class FlipHorizontalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (curruntBitmap != null) {

                // width and height are refreshed from the source each time, so they describe
                // curruntBitmap, not the rotated result.
                width = curruntBitmap.getWidth();
                height = curruntBitmap.getHeight();
                // preScale(1, -1) negates y before the existing transform, mirroring the image top
                // to bottom. The matrix keeps this flip for later rotations.
                mat.preScale(1, -1);
                try {
                    flippedBitmap = Bitmap.createBitmap(curruntBitmap, 0, 0, width, height, mat, false);
                    setBitmapToImage();

                } catch (Exception c) {
                    Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /* Handle click event on flip vertical button . */
    class FlipVerticalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (curruntBitmap != null) {
                width = curruntBitmap.getWidth();
                height = curruntBitmap.getHeight();
                // preScale(-1, 1) negates x, mirroring the image left to right. The matrix keeps
                // this flip for later rotations.
                mat.preScale(-1, 1);
                try {
                    flippedBitmap = Bitmap.createBitmap(curruntBitmap, 0, 0, width, height, mat, true);

                    setBitmapToImage();


                } catch (Exception c) {
                    Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Select Image", Toast.LENGTH_LONG).show();
            }
        }
    }


}
