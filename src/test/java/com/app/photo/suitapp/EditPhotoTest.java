/*
 * Robolectric tests of the frame editor, EditPhoto. Before each test, the eraser's output is
 * imitated by storing the pattern bitmap as "eraser_image", and the activity is then built and
 * shown. The tests check four things. The stored photo is shown, and a frame tapped in the strip
 * covers it. One- and two-finger gestures change the photo's image matrix. Done stores a
 * frame-sized picture under "image" and opens SaveActivity. The strip's first button opens
 * GridLayoutActivity for a result.
 */
package com.app.photo.suitapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.app.photo.suitapp.Screens.pattern;
import static com.app.photo.suitapp.Screens.touch;
import static com.app.photo.suitapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {

    EditPhoto activity;

    /** What the eraser's save item leaves for the editor. */
    static void storeErasedPhoto() {
        Screens.storePng("eraser_image", pattern());
    }

    static Bitmap shown(ImageView view) {
        // This casts, so it only works while the view holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Before
    public void start() {
        storeErasedPhoto();
        // visible() gives the layouts real sizes, which the Done test compares against.
        activity = Robolectric.buildActivity(EditPhoto.class).setup().visible().get();
    }

    @Test
    public void aFramePickedInTheStripLiesOverThePhoto() {
        assertTrue(shown(activity.selected_photo).sameAs(pattern()));
        RecyclerView strip = activity.findViewById(R.id.grid);
        // Tapping strip position 1 should show R.drawable.frame_2, as decoded below.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Bitmap frame = BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_2);
        assertTrue(shown(activity.frameimage).sameAs(frame));
    }

    @Test
    public void dragPinchAndRotateMoveThePhoto() {
        ImageView photo = activity.selected_photo;
        // The pointer index shifted into the action marks the event as being about the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float[] m = new float[9];
        // A one-finger drag from (10, 10) to (40, 30) must translate the matrix by exactly (30,
        // 20).
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);
        photo.getImageMatrix().getValues(m);
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);
        assertEquals(20, m[Matrix.MTRANS_Y], 0.01);

        // The two fingers start 40 px apart. Spreading them to 80 px apart doubles the scale.
        touch(photo, MotionEvent.ACTION_DOWN, 100, 100);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 140, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        photo.getImageMatrix().getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);
        // The second finger swings a quarter turn around the first and is back at distance 40. The
        // scale returns to 1 and the rotation is 90 degrees, so MSCALE_X is cos 90° = 0 and
        // MSKEW_X has magnitude 1.
        touch(photo, MotionEvent.ACTION_MOVE, 100, 100, 100, 140);
        photo.getImageMatrix().getValues(m);
        assertEquals(0, m[Matrix.MSCALE_X], 0.01);
        assertEquals(1, Math.abs(m[Matrix.MSKEW_X]), 0.01);
    }

    @Test
    public void doneStoresTheFramedPhotoAndOpensSave() throws Exception {
        activity.findViewById(R.id.btn_done).performClick();
        // The next activity can start after the click returns, so the test polls until it appears.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored picture is decoded with the activity's own StringToBitMap, and it must have
        // the frame layout's size.
        Bitmap framed = activity.StringToBitMap(activity.sharedpreferences.getString("image", null));
        assertEquals(activity.framelayout.getWidth(), framed.getWidth());
        assertEquals(activity.framelayout.getHeight(), framed.getHeight());
    }

    @Test
    public void loadMoreImageOpensTheFrameGrid() {
        // The "Load More Image" button is the first child of the frame strip.
        Button loadMore = (Button) ((LinearLayout) activity.findViewById(R.id.frame_strip)).getChildAt(0);
        assertEquals("Load More Image", loadMore.getText().toString());
        loadMore.performClick();
        assertEquals("loading image please wait...", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult grid = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GridLayoutActivity.class.getName(), grid.intent.getComponent().getClassName());
        // Both the extra and the request code are 2.
        assertEquals(2, grid.intent.getIntExtra("SelectObjectCode", 0));
        assertEquals(2, grid.requestCode);
    }
}
