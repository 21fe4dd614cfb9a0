/*
 * Lets the user erase or restore parts of a photo taken from the shared Session, with ad banners
 * and an interstitial around it, and saves the result for the photo editor. The activity builds
 * the layout and places an EraserView, whose touch handling either paints strokes into an editable
 * copy of the photo or pans, zooms and rotates it through imageMatrix. Each finished stroke goes
 * onto undoStack; undo and redo move strokes between the two lists and rebuild the copy from the
 * source. Saving stores the copy as a Base64 PNG in preferences and then opens EditPhoto, either
 * directly or after the interstitial closes.
 */
package com.app.photo.suitapp.EraserBG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.app.photo.suitapp.ConnectionDetector;
import com.app.photo.suitapp.EditPhoto;
import com.app.photo.suitapp.Session;
import com.appamazingstudio.krishnaphoto.suiteditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class EarserActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file that holds the ad unit ids, the last ad click times and
     * the saved eraser image.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    ImageView undoButton, redoButton, zoomButton, eraseButton, repairButton;
    SharedPreferences sharedpreferences;
    EraserView eraserView;
    Bitmap bmp_src;
    RelativeLayout optionsLayout;
    int screenWidth, screenHeight;
    SeekBar seekBarSize, seekBarSpace;
    /**
     * One listener serves both seek bars and tells them apart by view id.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new BrushSeekListener(this);
    boolean isInternetConnected;
    ConnectionDetector connectionDetector;
    AdView mAdView;
    /**
     * True while the activity is paused, stopped or destroyed, so the interstitial is not shown
     * when the screen is not in front.
     */
    boolean isActivityLeft;
    public Session session;
    /**
     * Set to 1 only by the save action; replaceScreen opens the editor only for that value, so
     * closing an ad at other times does nothing.
     */
    int whichActivitytoStart = 0;
    private InterstitialAd interstitial;





    /**
     * Finished strokes, oldest first; reErase replays them in this order, so a later repair stroke
     * can restore pixels an earlier erase stroke cleared.
     */
    ArrayList<BrushStroke> undoStack = new ArrayList<>();
    /**
     * Strokes taken off undoStack by undo; any new stroke started in brush mode empties it.
     */
    ArrayList<BrushStroke> redoStack = new ArrayList<>();
     Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.eraser1);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        isActivityLeft=false;
        LinearLayout adContainer=(LinearLayout)findViewById(R.id.adView);
        mAdView = new AdView(this);
        // The banner unit id comes from preferences, so it is null when the key was never stored.
        String banner=sharedpreferences.getString("banner", null);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(banner);
        adContainer.addView(mAdView);
        loadAndDisplayBanner();
        loadAndDisplayInterstial();
        toolbar = (Toolbar) findViewById(R.id.earseToolbar);
        toolbar.setTitle(getResources().getString(R.string.earser));
        session = (Session) getApplication();
        // Source photo shared through the application object; EraserView reads it in
        // onSizeChanged, once its size is known.
        bmp_src=session.getBitmap();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        connectionDetector = new ConnectionDetector(this.getApplicationContext());
        isInternetConnected=connectionDetector.isConnectingToInternet();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        undoButton = (ImageView) findViewById(R.id.undo);
        // Each tool icon is a square one tenth of the screen width, e.g. 108 px on a 1080 px wide
        // screen.
        undoButton.getLayoutParams().width = screenWidth/10;
        undoButton.getLayoutParams().height = screenWidth/10;
        redoButton = (ImageView) findViewById(R.id.redo);
        redoButton.getLayoutParams().width = screenWidth/10;
        redoButton.getLayoutParams().height = screenWidth/10;

        zoomButton = (ImageView) findViewById(R.id.zoom);
        zoomButton.getLayoutParams().width = screenWidth/10;
        zoomButton.getLayoutParams().height = screenWidth/10;

        eraseButton = (ImageView) findViewById(R.id.earse);
        eraseButton.getLayoutParams().width = screenWidth/10;
        eraseButton.getLayoutParams().height = screenWidth/10;

        repairButton = (ImageView) findViewById(R.id.settings);
        repairButton.getLayoutParams().width = screenWidth/10;
        repairButton.getLayoutParams().height = screenWidth/10;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionsLayout = (RelativeLayout) findViewById(R.id.opt_lay);
        // The editing area is stretched between the ad banner and the layout below it.
        params.addRule(RelativeLayout.BELOW, R.id.adView);
        params.addRule(RelativeLayout.ABOVE, R.id.layout);
        optionsLayout.setLayoutParams(params);

        // Copies the rules above and adds a 10 px margin for the eraser view inside the options
        // area.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(params);
        params1.setMargins(10, 10, 10, 10);


        eraserView=new EraserView(this,this);

        optionsLayout.addView(eraserView,params1);

        seekBarSpace = (SeekBar)findViewById(R.id.seekBar_space);
        seekBarSize = (SeekBar)findViewById(R.id.seekBar_size);
        // Progress is set before the listener is attached, so these calls do not reach EraserView;
        // its defaults match them: size 20 gives stroke width 20 and radius 10, space 70 gives an
        // offset of 140.
        seekBarSize.setProgress(20);
        seekBarSpace.setProgress(70);
        seekBarSpace.setOnSeekBarChangeListener(seekBarListener);
        seekBarSize.setOnSeekBarChangeListener(seekBarListener);



    }

    private void loadAndDisplayBanner(){
        // Times are stored as strings written by Long.toString, so they parse back; "0" means no
        // ad click was recorded.
        long lastTime=Long.valueOf(sharedpreferences.getString("last_banner_timing", "0"));
        long total=System.currentTimeMillis()-lastTime;
        // A banner click less than 100000 ms (100 s) ago takes the second branch; both branches
        // pass the result on to addBannerLoding.
        if(total>100000||lastTime==0){
            addBannerLoding(false);

        }else{
            addBannerLoding(true);
        }

    }
    private void loadAndDisplayInterstial(){
        long lastTime=Long.valueOf(sharedpreferences.getString("last_interstial_timing", "0"));
        long total=System.currentTimeMillis()-lastTime;
        // Same 100 s gate as the banner: the interstitial is created only if its last click is
        // older than that or was never recorded, otherwise the field keeps its previous value.
        if(total>100000||lastTime==0){
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String key=sharedpreferences.getString("key", null);
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(key);

            AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
            // The banner is loaded again with the same request as the interstitial.
            mAdView.loadAd(adRequest1);

            interstitial.loadAd(adRequest1);
            interstitial.setAdListener(new AdListener() {
                public void onAdLeftApplication() {

                    // Leaving the app through the interstitial records the time, which holds back
                    // new interstitials for the next 100 s.
                    String adClickTime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor ed = sharedpreferences.edit();
                    ed.putString("last_interstial_timing",adClickTime);
                    ed.commit();

                }
                public void onAdLoaded() {

                }

                public void onAdClosed(){
                    super.onAdClosed();
                    // After a save, closing the ad continues to the editor through replaceScreen.
                    replaceScreen();
                }
            });
        }

    }
    @Override
    public void onPause(){
        super.onPause();
        // onPause, onStop and onDestroy all mark the screen as left, and only onResume clears the
        // flag.
        isActivityLeft=true;
    }


    protected void onStop(){
        super.onStop();
        isActivityLeft=true;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        isActivityLeft=true;
    }

    /**
     * Loads the banner and records when the user leaves the app through it, the time that
     * loadAndDisplayBanner checks.
     */
    public void addBannerLoding(boolean wait_to_load){


        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
        mAdView.loadAd(adRequest1);
        mAdView.setAdListener(new AdListener() {
            public void onAdLeftApplication() {

                super.onAdLeftApplication();
                String adClickTime = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor ed = sharedpreferences.edit();
                ed.putString("last_banner_timing", adClickTime);
                ed.commit();
            }
        });


    }




    public void click(View view){
        // sourceBitmap is set only once the view has a size, so tool taps before layout are
        // ignored.
        if(eraserView.sourceBitmap!=null)
            switch (view.getId()){
                case R.id.earse:eraserView.eraser();
                    break;
                case R.id.redo:eraserView.redo();
                    break;
                case R.id.settings:eraserView.repair();
                    break;
                case R.id.undo:eraserView.undo();
                    break;
                case R.id.zoom:eraserView.zoom();
                    break;


            }

       // After a tool change in brush mode the inverse of the display matrix is recomputed, so
       // later strokes map screen touches to bitmap pixels under the current pan and zoom; moves
       // in zoom mode leave inverseMatrix stale until the next tool tap.
       if(eraserView.isToggle() && eraserView.editedBitmap!=null){
           eraserView.imageMatrix.invert(eraserView.inverseMatrix);
       }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(isInternetConnected)
            onConnected();
        isActivityLeft=false;
        // Every return to the screen retries the interstitial while none exists or the existing
        // one has not loaded.
        if(interstitial==null){
            loadAndDisplayInterstial();
        }else{
            if(!interstitial.isLoaded()){
                loadAndDisplayInterstial();
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.savebutton1:


                // The edited copy, with its transparent erased areas, is saved under
                // "eraser_image"; commit writes it before the next screen can read it.
                String encodedImage = BitMapToString(eraserView.editedBitmap);
                SharedPreferences.Editor ed = sharedpreferences.edit();
                ed.putString("eraser_image", encodedImage);
                ed.commit();

                whichActivitytoStart=1;

                // The interstitial is shown only if loaded and the screen is in front; otherwise
                // the editor opens at once.
                if (interstitial!=null && interstitial.isLoaded() && !isActivityLeft){
                    interstitial.show();
                }else{
                    replaceScreen();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void replaceScreen() {


        if(whichActivitytoStart==1){

            Intent i = new Intent(getApplicationContext(),EditPhoto.class);
            startActivity(i);
        }

    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.earser_menu, menu);
        // Returning true shows the inflated save menu.
        return true;
    }




    /**
     * PNG keeps the alpha channel, so erased pixels stay transparent; the quality value does not
     * change lossless PNG output, and Base64.DEFAULT adds line breaks to the text.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void onConnected(){

    }



    /**
     * Maps seek bar positions to EraserView's brush settings and redraws the view so the cursor
     * shows the change at once.
     */
    class BrushSeekListener implements SeekBar.OnSeekBarChangeListener {
        final EarserActivity main;
        BrushSeekListener(EarserActivity mainAct){
            main = mainAct;
        }

        @Override

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            switch (id) {
                case R.id.seekBar_space:
                    // Offset is twice the progress, e.g. 70 puts the brush 140 px above the
                    // finger.
                    main.eraserView.spaceOffset = progress * 2;
                    break;
                case R.id.seekBar_size:
                    // Values of 10 or less are ignored, so the brush never gets thinner than 11
                    // px; e.g. 30 gives stroke width 30 and cursor radius 15.
                    if(progress>10) {
                        EraserView eraserView = main.eraserView;
                        eraserView.paint.setStrokeWidth(progress);
                        eraserView.brushRadius = progress / 2f;
                    }
                    break;
            }
            main.eraserView.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }


    }
    /**
     * Shows the edited photo through imageMatrix and turns touches into brush strokes or into pan,
     * pinch-zoom and rotation of that matrix, depending on toggleMode.
     */
    public class EraserView extends View {

        public EraserView(EarserActivity activity, Context context) {
            super(context);
            this.activity = activity;
            // Field initializers run before this body, so paint and brushRadius already exist; the
            // starting width is 10 * 2 = 20.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.TRANSPARENT);
            paint.setDither(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // this control the paint size
            paint.setStrokeWidth(brushRadius * 2);
            // CLEAR sets every pixel under the stroke to fully transparent, which is the erase
            // effect.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setColor(Color.RED);
            cursorPaint.setStrokeWidth(20);


            path = new Path();
            cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.erase);
            cursorMatrix = new Matrix();
        }
        final EarserActivity activity;


        public boolean isToggle() {
            return toggleMode;
        }


        public void zoom() {
            setToggle(false);
        }


        /**
         * The repair brush paints with the original photo; the edit canvas draws with
         * inverseMatrix and the shader carries imageMatrix, so the two cancel and each restored
         * pixel comes from the same place in the source.
         */
        public void repair() {
            setToggle(true);
            shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(imageMatrix));
            paint.setShader(shader);
            paint.setColor(Color.WHITE);
            // Without a transfer mode the shader's pixels are drawn over the copy instead of
            // clearing it.
            paint.setXfermode(null);
        }

        public void undo() {
            if (activity.undoStack.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), "U can not undo", Toast.LENGTH_SHORT).show();
                return;
            }

            // The newest stroke moves to redoStack, then the copy is rebuilt without it.
            activity.redoStack.add(activity.undoStack.remove(activity.undoStack.size()-1));
            reErase();
            invalidate();
        }

        public void redo() {
            if (activity.redoStack.isEmpty()) {
                Toast.makeText(activity.getApplicationContext(), "U can not redo", Toast.LENGTH_SHORT).show();
                return;
            }

            // The newest undone stroke goes back onto undoStack and the copy is rebuilt with it.
            activity.undoStack.add(activity.redoStack.remove(activity.redoStack.size()-1));
            reErase();
            invalidate();
        }

        // true for the brush modes, false for zoom/pan
        public void setToggle(boolean isEraserMode) {
            toggleMode = isEraserMode;
            invalidate();
        }

        public void eraser() {
            setToggle(true);

            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setShader(null);
        }

        /**
         * Rebuilds the edited copy from scratch: clear, draw the source at bitmap scale, then
         * replay each stroke with the matrix and paint stored with it.
         */
        public void reErase() {
            // set matrix to identity in canvas
            editCanvas.setMatrix(new Matrix());
            editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            editCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            for(BrushStroke stroke : undoStack) {
                editCanvas.setMatrix(stroke.getMatrix());
                editCanvas.drawPath(stroke.getPath(), stroke.getPaint());
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            viewWidth =w;
            viewHeight =h;
            // Each size change reloads the source photo, which drops any edits and history.
            setBitmap(bmp_src);
        }


        private void setBitmap(Bitmap bitmap) {
            sourceBitmap = bitmap;

            // ARGB_8888 gives the copy an alpha channel so cleared pixels can be transparent.
            editedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            editCanvas = new Canvas(editedBitmap);

            inverseMatrix = new Matrix();
            // Both matrices are fresh here only if imageMatrix is still the identity; otherwise
            // the inverse follows the current pan and zoom.
            imageMatrix.invert(inverseMatrix);

            // copy the source image onto the bitmap
            editCanvas.drawBitmap(bitmap, 0, 0, null);

            // create a shader for the repair-brush effect
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(new Matrix(imageMatrix));

            // New image, so the old stroke history no longer applies.
            activity.undoStack.clear();
            activity.redoStack.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (editedBitmap != null) {

                canvas.drawBitmap(editedBitmap, imageMatrix, null);
                // brush cursor
                if (toggleMode) {
                    // The cursor sits spaceOffset px above the finger so the finger does not hide
                    // the area being edited.
                    circleX = touchX;
                    circleY =(touchY - spaceOffset);

                    // Scales the cursor icon to the brush diameter, e.g. radius 10 with a 100 px
                    // wide icon gives 0.2; the translate puts its top-left corner one radius above
                    // and left of the circle's center.
                    cursorScale = brushRadius * 2 / cursorBitmap.getWidth();
                    cursorMatrix.setScale(cursorScale, cursorScale);
                    cursorMatrix.postTranslate(circleX - brushRadius, circleY - brushRadius);
                    canvas.drawCircle(circleX, circleY, brushRadius, cursorPaint);
                    canvas.drawBitmap(cursorBitmap, cursorMatrix, null);
                    // Small dot at the real finger position, a fortieth of the view width in
                    // radius (integer division).
                    canvas.drawCircle( touchX,  touchY, viewWidth /40, cursorPaint);

                    // apply the current stroke
                    editCanvas.setMatrix(inverseMatrix);
                    editCanvas.drawPath(path, paint);
                }
            } else {
                paint.setTextSize(50);
                canvas.drawText("No image", viewWidth /4, viewHeight /2, paint);
            }
        }


        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boolean toggleMode = true;
        public Matrix imageMatrix = new Matrix();
        public Matrix savedMatrix = new Matrix();
        /**
         * 0 is idle, 1 a one-finger drag and 2 a two-finger pinch.
         */
        int touchMode = 0;
        PointF startPoint = new PointF();
        PointF midPoint = new PointF();
        float oldDistance = 1f;
        /**
         * Only checked for null, as a sign that a two-finger rotation is in progress.
         */
        float[] rotationPoints = null;
        float oldAngle = 0;
        float newAngle = 0;
        int spaceOffset = 140;  // default y-axis offset of cursor indicator
        float brushRadius = 10.0f;
        float cursorScale = 0;

        // path of the current stroke
        Path path;
        // paint of the cursor indicator
        Paint cursorPaint;
        // bitmap drawn inside the brush cursor
        private Bitmap cursorBitmap;
        /**
         * Starting cursor position, used until the first touch arrives.
         */
        float touchX = 50, touchY = 100;
        float circleX, circleY;
        private int viewWidth, viewHeight;
        Bitmap editedBitmap;
        private float lastX, lastY;
        private Matrix cursorMatrix;
        Matrix inverseMatrix;
        private Bitmap sourceBitmap;
        Canvas editCanvas;
        private Shader shader;


        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            float x = touchX;
            // Strokes use the same upward offset as the cursor, so paint lands under the circle
            // and not under the finger.
            float y = touchY - spaceOffset;

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (toggleMode) {
                        // A new stroke discards the redo history.
                        if (!activity.redoStack.isEmpty()) {
                            activity.redoStack.clear();
                        }
                        startStroke(x, y);
                    } else {
                        // record start point
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    if (!toggleMode) {
                        // record pinch distance
                        oldDistance = pointerDistance(event);
                        // A pinch starts only when the fingers are more than 10 px apart, which
                        // keeps the later scale ratio away from very small divisors.
                        if (oldDistance > 10f) {
                            savedMatrix.set(imageMatrix);
                            computeMidpoint(midPoint, event);
                            touchMode = 2;
                        }

                        rotationPoints = new float[4];
                        rotationPoints[0] = event.getX(0);
                        rotationPoints[1] = event.getX(1);
                        rotationPoints[2] = event.getY(0);
                        rotationPoints[3] = event.getY(1);

                        oldAngle = rotationAngle(event);
                    } else {
                        // a second finger ends the current stroke; later moves start a new one here
                        finishStroke();
                        startStroke(x, y);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (toggleMode) {
                        extendStroke(x, y);
                    } else {
                        if (touchMode == 2) {  // 双指下
                            Log.e("tes","--------");
                            // pinch zooming 双指缩放
                            float newDistance = pointerDistance(event);

                            if (newDistance > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Scale is relative to the pinch start, e.g. fingers moving from
                                // 200 px to 300 px apart give 1.5 around the midpoint.
                                float scale = newDistance / oldDistance;
                                imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }

                            // rotation 双指旋转
                            if (rotationPoints != null) {
                                newAngle = rotationAngle(event);
                               // Rotates about the view center by the change in finger angle since
                               // the pinch started; the break then skips the pan below.
                               imageMatrix.postRotate(newAngle - oldAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                break;
                            }
                        }
                        // panning 单指平移
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x,
                                event.getY() - startPoint.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (toggleMode) {
                        finishStroke();
                    }
                    break;
            }

            // a gesture of the zoom mode ends when a finger lifts
            if (!toggleMode && (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)) {
                // Clearing these ends the pinch and rotation, so later moves fall back to panning.
                rotationPoints = null;
                touchMode = 0;
            }

            // Always redraws and returns true so the view keeps receiving the rest of each
            // gesture.
            invalidate();
            return true;
        }

        private void startStroke(float x, float y) {
            // beginning of a stroke
            path.reset();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Moves under 4 px on both axes are skipped to reduce jitter; otherwise a quadratic
         * segment runs to the midpoint with the last point as control, e.g. last (10,10) and
         * target (20,10) curve to (15,10).
         */
        private void extendStroke(float targetX, float targetY) {
            // extend the current stroke
            float dx = Math.abs(targetX - lastX);
            float dy = Math.abs(targetY - lastY);
            if (dx >= 4 || dy >= 4) {
                path.quadTo(lastX, lastY, (lastX + targetX) / 2, (lastY + targetY) / 2);
                lastX = targetX;
                lastY = targetY;
            }
        }

        private void finishStroke() {
            // complete the current stroke
            path.lineTo(lastX, lastY);

            // add to list of brush strokes
            activity.undoStack.add(new BrushStroke(path, inverseMatrix, paint));

            // we are finished with the path
            path.reset();
        }

        /**
         * Angle in degrees, from -180 to 180, of the vector from the second pointer to the first;
         * requires two pointers.
         */
        private float rotationAngle(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.toDegrees(Math.atan2(y, x));
        }

        @SuppressLint("FloatMath")
        private float pointerDistance(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Writes the point halfway between the first two pointers into the given PointF, used as
         * the pinch-zoom center.
         */
        private void computeMidpoint(PointF point, MotionEvent event) {
            point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }
}
