/*
 * Hosts the frame editor: the picture stored under the "eraser_image" preference is shown beneath
 * a frame overlay, and one shared Matrix lets the user drag, pinch-scale and rotate it. The frame
 * comes either from a horizontal strip of 32 bundled drawables or from GridLayoutActivity, whose
 * answer arrives in onActivityResult. Pressing done snapshots the whole FrameLayout on the UI
 * thread, stores it as a Base64 PNG under the "image" preference in the background, then opens
 * SaveActivity. Every screen change sets whichActivitytoStart first; then either a loaded
 * interstitial is shown, and its close callback calls replaceScreen, or replaceScreen runs at
 * once. Banner and interstitial requests are throttled by ad click times kept in the same
 * preferences file.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class EditPhoto extends Activity implements View.OnTouchListener, MyRecyclerViewAdapter.ItemClickListener {

    /**
     * Name of the SharedPreferences file; GridLayoutActivity opens the same name, so both screens
     * read and write the same keys.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private MyRecyclerViewAdapter adapter;
    ImageView btn_cancel, btn_done;
    RecyclerView grid;
    ImageView frameimage,selected_photo;
    TextView txt_toolbar;
    FrameLayout framelayout;
    SharedPreferences sharedpreferences;
    AdView mAdView;
    /**
     * True while the activity is paused, stopped or destroyed and cleared in onCreate and
     * onResume; an interstitial is shown only while it is false, so ads appear only while this
     * screen is in the foreground.
     */
    boolean isActivityLeft;
    /**
     * Current transform of selected_photo; savedMatrix is a copy taken when a gesture starts, so
     * each move is computed from that base instead of being added onto the previous move.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * Gesture states for onTouch: DRAG after the first finger goes down, ZOOM after a second
     * finger, NONE after any extra finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    /**
     * start is the first finger's down position, used for dragging; mid is the midpoint between
     * the two fingers, used as the scale pivot.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * oldDist is the finger spacing when the second finger went down, and baseRotation is the
     * angle between the fingers at that moment, in degrees.
     */
    private float oldDist = 1f;
    private float baseRotation = 0;
    private float newRot = 0;
    /**
     * Pointer coordinates saved when the second finger goes down; only its null check is used, so
     * once it is set, every later zoom move also rotates.
     */
    private float[] lastEvent = null;
    int opengrid = 0;
    /**
     * Screen that replaceScreen opens: 1 for the frame picker, 2 for SaveActivity, 0 for none; it
     * is set before an interstitial is shown because the ad's close callback reads it.
     */
    int whichActivitytoStart=0;
    private InterstitialAd interstitial;
    /**
     * Bundled frame drawables; the strip adapter is built from this array, so strip positions
     * index it directly.
     */
    public static int[] GalleryImagesList = {
            R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8,
            R.drawable.frame_9, R.drawable.frame_10, R.drawable.frame_11, R.drawable.frame_12,
            R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
            R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
            R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24,
            R.drawable.frame_25, R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28,
            R.drawable.frame_29, R.drawable.frame_30, R.drawable.frame_31, R.drawable.frame_32,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphoto);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        isActivityLeft = false;
        LinearLayout adcontianer = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        // The banner unit id comes from the "banner" preference; mAdView must exist before
        // loadAndDisplayInterstial runs, because that method also calls loadAd on it.
        String Banner = sharedpreferences.getString("banner", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(Banner);
        adcontianer.addView(mAdView);
        loadAndDisplayBanner();
        loadAndDisplayInterstial();
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        selected_photo = (ImageView) findViewById(R.id.selectedimage);
        frameimage = (ImageView) findViewById(R.id.frameimage);
        txt_toolbar = (TextView) findViewById(R.id.txt_toolbar);
        txt_toolbar.setText("Photo Edit");
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_done = (ImageView) findViewById(R.id.btn_done);
        btn_done.setImageResource(R.drawable.done_);
        grid = (RecyclerView) findViewById(R.id.grid);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(EditPhoto.this, LinearLayoutManager.HORIZONTAL, false);
        grid.setLayoutManager(horizontalLayoutManagaer);
        adapter = new MyRecyclerViewAdapter(EditPhoto.this, GalleryImagesList);
        adapter.setClickListener(this);
        grid.setAdapter(adapter);

        // Extra button inserted at index 0 of frame_strip, ahead of its other children, that opens
        // the online frame picker.
        Button selectphoto = new Button(this);
        selectphoto.setText("Load More Image");
        selectphoto.setWidth(200);
        selectphoto.setHeight(200);
        selectphoto.setBackgroundColor(getResources().getColor(R.color.transparent));
        selectphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichActivitytoStart = 1;
                if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {
                    interstitial.show();
                } else {
                    replaceScreen();
                }
            }
        });
        ((LinearLayout) findViewById(R.id.frame_strip)).addView(selectphoto, 0);

        // The photo is handed over as a Base64 string; when the preference is absent the image
        // view stays empty.
        String encodedImage = sharedpreferences.getString("eraser_image", null);
        if (encodedImage != null) {
            selected_photo.setImageBitmap(StringToBitMap(encodedImage));
        }
        selected_photo.setOnTouchListener(EditPhoto.this);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The frame grid is hidden if it is still visible; in both cases gotonext then
                // captures and saves the composed frame.
                if(grid.getVisibility()== View.GONE){
                    gotonext();
                }
                else {
                    grid.setVisibility(View.GONE);
                    gotonext();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the editor without storing anything.
                finish();
            }
        });
    }

    /**
     * Shows the tapped strip frame over the photo.
     */
    @Override
    public void onItemClick(View view, int position) {
        frameimage.setImageResource(GalleryImagesList[position]);
    }

    /**
     * Reverses BitMapToString by turning Base64 into bytes and the bytes into a Bitmap. Malformed
     * Base64 makes decode throw, and the method returns null; bytes that BitmapFactory cannot
     * decode also give null.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Receives the frame picked in GridLayoutActivity (request code 2). result is a position in
     * GridLayoutActivity.arraylist, whose first two entries are local placeholders, so 0 and 1 map
     * to frame_1 and frame_2. Any other value loads that entry's URL with Picasso; for example, 5
     * loads arraylist.get(5).getUrl(). Any exception, such as a null data intent, is printed and
     * the current frame is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 2:
                        int result = data.getIntExtra("result", 0);
                        if (result == 0) {
                            frameimage.setImageResource(R.drawable.frame_1);
                        }
                        else if(result == 1){
                            frameimage.setImageResource(R.drawable.frame_2);
                        }
                        else {
                            Picasso.get().load(GridLayoutActivity.arraylist.get(result).getUrl()).into(frameimage);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the save step as an AsyncTask: the capture happens on the UI thread, encoding and
     * storing happen off it, and navigation happens back on the UI thread.
     */
    private void gotonext() {
        AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
            ProgressDialog progressDialog = null;
            Bitmap b = null;

            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(EditPhoto.this, "Loading...", "Please Wait...");
                // the view is drawn on the UI thread; only the encoding runs in the background
                framelayout.buildDrawingCache(true);
                framelayout.setDrawingCacheEnabled(true);
                // The cache is copied before caching is disabled, because disabling releases the
                // cache bitmap.
                b = Bitmap.createBitmap(framelayout.getDrawingCache());
                framelayout.setDrawingCacheEnabled(false);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // PNG at quality 100 is lossless; commit writes synchronously, so "image" is
                // already stored when onPostExecute leaves the screen.
                String dataImag = BitMapToString(b);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("image", dataImag);
                editor.commit();
                return null;
            }

            @Override
            protected void onPostExecute(Void res) {
                // Both branches select SaveActivity and then either show the interstitial or go
                // there directly; only the first also dismisses the progress dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    whichActivitytoStart =2;
                    if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {
                        interstitial.show();
                    } else {
                        replaceScreen();
                    }
                } else {
                    whichActivitytoStart =2;
                    if (interstitial != null && interstitial.isLoaded() && !isActivityLeft) {
                        interstitial.show();
                    } else {
                        replaceScreen();
                    }
                }
            }
        };
        mTask.execute();
    }

    /**
     * Compresses the bitmap to PNG in memory and Base64-encodes the bytes so the image fits in a
     * string preference.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Implements drag, pinch-scale and two-finger rotate by rebuilding matrix from savedMatrix on
     * every move. The scale type is switched to MATRIX so that setImageMatrix takes effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        float scale;
        // ACTION_MASK strips the pointer index bits, so a second finger's down and up events match
        // the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.e("ACTION_DOWN", "");
                // One finger starts a drag from the current transform.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                Log.e("ACTION_POINTER_DOWN", "");
                // The second finger sets the spacing, midpoint and angle that later moves are
                // measured against, and takes a snapshot of the matrix.
                oldDist = spacing(event);
                savedMatrix.set(matrix);
                midPoint(mid, event);
                mode = ZOOM;
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                baseRotation = rotation(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                Log.e("ACTION_POINTER_UP", "");
                // Lifting one of several fingers ends the gesture; moves do nothing until a new
                // first-finger down.
                mode = NONE;
                break;

            case MotionEvent.ACTION_UP:
                Log.e("ACTION_UP", "");
                break;

            case MotionEvent.ACTION_MOVE:
                Log.e("ACTION_MOVE", "");
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The translation is the total offset since the finger went down; for example,
                    // down at (100,200) and a move to (130,180) give (30,-20).
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);    // create the transformation in the matrix of points
                } else if (mode == ZOOM) {
                    if (event.getPointerCount() == 2) {

                        // Scale is relative to the spacing when the second finger went down; for
                        // example, 100 px then 200 px doubles the photo about mid. A spacing of 10
                        // px or less skips scaling for that move.
                        float newDist = spacing(event);
                        matrix.set(savedMatrix);
                        if (newDist > 10f) {
                            scale = (newDist / oldDist); // setting the scaling of the matrix...if scale > 1 means zoom in...if scale < 1 means zoom out
                            matrix.postScale(scale, scale, mid.x, mid.y);
                        }
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            // Rotation is the change in finger angle since the second finger went
                            // down, applied about the view's centre; for example, 30° then 75°
                            // rotates by 45°.
                            float r = newRot - baseRotation;
                            matrix.postRotate(r, (view.getMeasuredWidth() / 2), (view.getMeasuredHeight() / 2));
                        }
                    }
                }
                break;
        }

        view.setImageMatrix(matrix); // display the transformation on screen
        // Returning true consumes ACTION_DOWN, which keeps the later events of the gesture coming
        // to this listener.
        return true; // indicate event was handled
    }

    /**
     * Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. The
     * event must carry two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the two pointer positions into the caller's PointF instead of
     * allocating a new one.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle, in degrees, of the line from pointer 1 to pointer 0, taken from atan2, so it lies
     * between -180 and 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * last_banner_timing holds the time of the last banner click that left the app, or "0" when
     * there is none. A banner is requested in both branches; the flag passed differs depending on
     * whether more than 100000 ms (100 s) have passed or no time is stored.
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
     * Creates and loads an interstitial only when no ad click is recorded or the last one was more
     * than 100000 ms (100 s) ago. Otherwise interstitial stays as it was, and screen changes go
     * straight through replaceScreen whenever it is null or not loaded.
     */
    private void loadAndDisplayInterstial() {
        String time = sharedpreferences.getString("last_interstial_timing", "0");
        long last_loading = Long.valueOf(time);
        if (System.currentTimeMillis() - last_loading > 100000 || last_loading == 0) {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String key = sharedpreferences.getString("key", null);
            interstitial = new InterstitialAd(EditPhoto.this);
            interstitial.setAdUnitId(key);
            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
            // The same request is also sent to the banner view, so a banner load happens here as
            // well as in loadAndDisplayBanner.
            mAdView.loadAd(adRequest1);
            interstitial.loadAd(adRequest1);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdLeftApplication() {
                    // A click that takes the user to another app records the current time, which
                    // blocks new interstitials for the next 100 s.
                    String adclicktime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("last_interstial_timing", adclicktime);
                    editor.commit();

                }

                @Override
                public void onAdClosed() {
                    // Closing the ad continues to the screen chosen by whichActivitytoStart.
                    super.onAdClosed();
                    replaceScreen();
                }
            });
        }
    }

    /**
     * Every stage of leaving the screen raises isActivityLeft; only onCreate and onResume clear
     * it.
     */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
    }

    /**
     * Requests a banner and, when a banner click leaves the app, stores the time that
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
     * Performs the navigation chosen by whichActivitytoStart. A value of 1 opens
     * GridLayoutActivity for a result with request code 2 and SelectObjectCode 2, which makes it
     * build its frame list. A value of 2 opens SaveActivity and finishes this editor; any other
     * value does nothing.
     */
    private void replaceScreen() {

        if(whichActivitytoStart ==1){
            Toast.makeText(this, "loading image please wait...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getBaseContext(), GridLayoutActivity.class);
            intent.putExtra("SelectObjectCode", 2);
            startActivityForResult(intent, 2);
        }
        else if(whichActivitytoStart  == 2){
            Intent replace = new Intent(getApplicationContext(), SaveActivity.class);
            startActivity(replace);
            finish();
        }
    }

    /**
     * Back in the foreground, an interstitial is requested again when none exists or the current
     * one has not finished loading; loadAndDisplayInterstial still applies its 100 s click
     * throttle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txt_toolbar.setText("Photo Edit");
        isActivityLeft = false;
        if(interstitial == null){
            loadAndDisplayInterstial();
        }
        else if(!interstitial.isLoaded())
        {
            loadAndDisplayInterstial();
        }

    }


}
