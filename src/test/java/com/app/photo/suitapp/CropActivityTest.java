/*
 * Robolectric tests of CropActivity's modes, driven through its real views. Each test seeds the
 * Session application with the test pattern bitmap, starts the activity with a MODE extra, and
 * then drags or clicks. It checks which Session bitmap was replaced, along with that bitmap's
 * size, its pixels and the activity result. Each of the three crop modes writes back to its own
 * slot. Any other mode shows the flip-and-rotate screen and rotates the editor bitmap. Cancel
 * keeps the original, and a missing bitmap makes the activity toast and finish.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.photo.suitapp.Screens.H;
import static com.app.photo.suitapp.Screens.W;
import static com.app.photo.suitapp.Screens.pattern;
import static com.app.photo.suitapp.Screens.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * visible() after setup() lays the crop view out, giving it a nonzero size before any touches.
     */
    static CropActivity start(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("MODE", mode);
        return Robolectric.buildActivity(CropActivity.class, intent).setup().visible().get();
    }

    /** Drags the crop window's top left corner to bitmap pixel (left, top). */
    static void dragTopLeft(View cropper, int left, int top) {
        // The bitmap is treated as fitted and centred in the view. The scale is the smaller of the
        // two ratios, and dx and dy are the margins. For example, a 400x300 view showing a 200x100
        // bitmap gives scale 2, dx 0 and dy 50, so bitmap pixel (40, 30) sits at view (80, 110).
        float scale = Math.min(cropper.getWidth() / (float) W, cropper.getHeight() / (float) H);
        float dx = (cropper.getWidth() - W * scale) / 2, dy = (cropper.getHeight() - H * scale) / 2;
        // The touch starts at the bitmap's top left corner, where a fresh crop window has its
        // corner, because the window first covers the whole bitmap.
        touch(cropper, MotionEvent.ACTION_DOWN, dx, dy);
        touch(cropper, MotionEvent.ACTION_MOVE, dx + left * scale, dy + top * scale);
        touch(cropper, MotionEvent.ACTION_UP, dx + left * scale, dy + top * scale);
    }

    @Test
    public void eachCropModeWritesTheWindowBackToItsSlot() {
        String[] modes = {Constant.MODE_CROP_MENU, Constant.MODE_CROP, Constant.MODE_CROP_EDITOR};
        for (String mode : modes) {
            // All three slots are refilled on every pass, so one mode's crop never feeds the next
            // mode.
            Session session = (Session) RuntimeEnvironment.getApplication();
            session.setBitmap(pattern());
            session.setEditorTempBitmap(pattern());
            session.setBmpBackgroun(pattern());
            CropActivity activity = start(mode);
            View cropper = activity.findViewById(R.id.cropImageView);
            assertTrue(cropper.getWidth() > 0);
            dragTopLeft(cropper, 40, 30);
            activity.findViewById(R.id.btn_done).performClick();

            // Maps each mode to the Session slot it must write: crop-menu to the photo, crop to
            // the editor copy, and crop-editor to the background.
            Bitmap cropped = mode.equals(Constant.MODE_CROP_MENU) ? session.getBitmap()
                    : mode.equals(Constant.MODE_CROP) ? session.getEditorTempBitmap() : session.getBmpBackgroun();
            // Moving the top left corner to (40, 30) while the bottom right stays put leaves a
            // window of (W - 40) x (H - 30).
            assertEquals(mode, W - 40, cropped.getWidth());
            assertEquals(mode, H - 30, cropped.getHeight());
            // sameAs also compares pixels, so this checks the window's content and not only its
            // size.
            assertTrue(mode, cropped.sameAs(Bitmap.createBitmap(pattern(), 40, 30, W - 40, H - 30)));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void anyOtherModeRotatesIntoTheEditorBitmap() {
        Session session = (Session) RuntimeEnvironment.getApplication();
        session.setEditorTempBitmap(pattern());
        // "FLIP" is none of the crop modes, so the activity hides the cropper and shows the
        // flip-and-rotate screen.
        CropActivity activity = start("FLIP");
        assertEquals("Flip And Rotate", activity.txtTitleText.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.cropImageView).getVisibility());

        // A single right turn swaps the width and height, as the two assertions below expect.
        activity.findViewById(R.id.lnvRight).performClick();
        activity.findViewById(R.id.btn_done).performClick();

        Bitmap rotated = session.getEditorTempBitmap();
        assertEquals(H, rotated.getWidth());
        assertEquals(W, rotated.getHeight());
        // turned right, the picture's top left corner lands at the top right
        assertEquals(Color.rgb(0, 0, 128), rotated.getPixel(H - 1, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backCancelsAndLeavesSessionAsItWas() {
        Session session = (Session) RuntimeEnvironment.getApplication();
        Bitmap photo = pattern();
        session.setBitmap(photo);
        CropActivity activity = start(Constant.MODE_CROP_MENU);
        dragTopLeft(activity.findViewById(R.id.cropImageView), 40, 30);
        activity.findViewById(R.id.btn_cancel).performClick();

        // assertSame also rules out replacing the photo with an equal copy.
        assertSame(photo, session.getBitmap());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noBitmapInSessionAsksForAnImage() {
        ((Session) RuntimeEnvironment.getApplication()).setBitmap(null);
        CropActivity activity = start(Constant.MODE_CROP_MENU);
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
