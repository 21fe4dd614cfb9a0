/*
 * Robolectric tests of the background eraser screen. Each test calls network(), puts the pattern
 * bitmap in Session as the photo, and drives the EraserView with touches. It then checks pixels of
 * editedBitmap. A stroke is placed with the finger spaceOffset pixels below the brush row, and a
 * frame is drawn before the finger lifts. The tests cover erasing, undo and redo, a second finger
 * splitting a stroke, toasts on empty undo and redo, repair restoring photo pixels, and zoom mode
 * moving the picture while brushes follow the new matrix. They also cover saving to "eraser_image"
 * before EditPhoto opens.
 */
package com.app.photo.suitapp.EraserBG;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.app.photo.suitapp.EditPhoto;
import com.app.photo.suitapp.Session;
import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.photo.suitapp.Screens.frame;
import static com.app.photo.suitapp.Screens.network;
import static com.app.photo.suitapp.Screens.pattern;
import static com.app.photo.suitapp.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarserActivityTest {

    Bitmap photo;
    EarserActivity activity;
    EarserActivity.EraserView view;

    @Before
    public void start() {
        network();
        photo = pattern();
        ((Session) RuntimeEnvironment.getApplication()).setBitmap(photo);
        activity = Robolectric.buildActivity(EarserActivity.class).setup().visible().get();
        view = activity.eraserView;
    }

    /** A brush stroke along view row y, drawn in one frame; the finger is spaceOffset below the brush. */
    void stroke(int x0, int x1, int y) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y + view.spaceOffset);
        touch(view, MotionEvent.ACTION_MOVE, x1, y + view.spaceOffset);
        frame(view);
        touch(view, MotionEvent.ACTION_UP, x1, y + view.spaceOffset);
    }

    int alphaAt(int x, int y) {
        // The unsigned shift keeps only the top byte of the ARGB int, which is the alpha: 255 when
        // opaque and 0 when erased.
        return view.editedBitmap.getPixel(x, y) >>> 24;
    }

    @Test
    public void eraseUndoRedo() {
        // This confirms that the pixel is fully opaque before any stroke.
        assertEquals(255, alphaAt(70, 60));
        stroke(50, 100, 60);
        assertEquals(0, alphaAt(70, 60));
        // Row 100, 40 px below the stroke, stays opaque, so the brush does not reach that far.
        assertEquals(255, alphaAt(70, 100));

        activity.click(activity.undoButton);
        // Undo must restore the photo's exact pixel, not merely its alpha.
        assertEquals(photo.getPixel(70, 60), view.editedBitmap.getPixel(70, 60));
        activity.click(activity.redoButton);
        assertEquals(0, alphaAt(70, 60));
    }

    @Test
    public void aSecondFingerSplitsTheStrokeWhereItIs() {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // To erase on bitmap row 60, the finger goes to row 60 + spaceOffset.
        int y = 60 + view.spaceOffset;
        touch(view, MotionEvent.ACTION_DOWN, 50, y);
        touch(view, MotionEvent.ACTION_MOVE, 100, y);
        frame(view);
        // The second finger lands far from the stroke, at (150, 200), while the first finger stays
        // at (100, y).
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, y, 150, 200);
        touch(view, MotionEvent.ACTION_MOVE, 150, y, 150, 200);
        frame(view);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 150, y, 150, 200);
        touch(view, MotionEvent.ACTION_UP, 150, y);
        // x 115 lies between 100 and 150, so the first finger's stroke went on after the second
        // finger came down.
        assertEquals(0, alphaAt(115, 60));
        // nothing is erased on a line from the top-left corner
        assertEquals(255, alphaAt(10, 6));
        // The split leaves two strokes on the undo stack: one before the second finger and one
        // after.
        assertEquals(2, activity.undoStack.size());
    }

    @Test
    public void undoOrRedoWithNothingToDoSaysSo() {
        activity.click(activity.undoButton);
        // The exact toast texts are checked, so changing them breaks these tests.
        assertEquals("U can not undo", ShadowToast.getTextOfLatestToast());
        activity.click(activity.redoButton);
        assertEquals("U can not redo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairBrushPutsSourcePixelsBack() {
        stroke(50, 100, 60);
        // A repair stroke over the same row must bring back the photo's own pixel, not just make
        // it opaque.
        activity.click(activity.repairButton);
        stroke(50, 100, 60);
        assertEquals(photo.getPixel(70, 60), view.editedBitmap.getPixel(70, 60));
        activity.click(activity.eraseButton);
        stroke(50, 100, 60);
        assertEquals(0, alphaAt(70, 60));
    }

    @Test
    public void zoomModePansAndPinchesThePictureAndBrushesFollowIt() {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        float[] m = new float[9];
        // In zoom mode, touches move the picture instead of erasing it.
        activity.click(activity.zoomButton);
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 100);
        touch(view, MotionEvent.ACTION_UP, 130, 100);
        view.imageMatrix.getValues(m);
        // A 30 px drag to the right gives a translation of 30.
        assertEquals(30, m[Matrix.MTRANS_X], 0.01);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // The fingers start 40 px apart and end 80 px apart, so the scale becomes 2.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, 100, 100, 140, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100, 180, 100);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, 100, 100, 180, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        view.imageMatrix.getValues(m);
        assertEquals(2, m[Matrix.MSCALE_X], 0.01);

        // scaled about the fingers' midpoint (120, 100), pixel (110, 60) now shows at (160, 20)
        activity.click(activity.eraseButton);
        // The combined matrix maps bitmap (x, y) to view (2x - 60, 2y - 100): a 30 px pan, then
        // scale 2 about (120, 100). The stroke over view x 130 to 200 on row 20 therefore covers
        // about bitmap x 95 to 130 on row 60. Bitmap x 110 is erased, while 140 lands at view 220
        // and stays opaque.
        stroke(130, 200, 20);
        assertEquals(0, alphaAt(110, 60));
        assertEquals(255, alphaAt(140, 60));
    }

    @Test
    public void saveStoresTheErasedImageAndOpensTheEditor() {
        stroke(50, 100, 60);
        shadowOf(activity).clickMenuItem(R.id.savebutton1);
        // The save item stores the erased picture in MyPrefs under "eraser_image", which is the
        // key EditPhotoTest fills in by hand.
        String stored = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("eraser_image", null);
        assertNotNull(stored);
        assertEquals(EditPhoto.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's home item finishes the eraser.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
