/*
 * Robolectric tests of the launcher's start flow. pickPhoto clicks Start and checks the picker
 * intent. It then writes the pattern bitmap as a PNG in the cache directory and answers the picker
 * with that file's URI. It returns the crop intent that MainActivity starts next. One test follows
 * a finished crop through to the eraser. The other cancels the crop and expects nothing more to
 * start.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.app.photo.suitapp.EraserBG.EarserActivity;
import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static com.app.photo.suitapp.Screens.pattern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Session session = (Session) RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own launcher
     * activity.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** Clicks Start and answers the picker with a picture file. */
    Intent pickPhoto() throws Exception {
        activity.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real PNG file gives the activity's content resolver something to open through a file
        // URI.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pattern().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The answer goes back through onActivityResult, matched to the picker's request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startPicksAPhotoCropsItAndOpensTheEraser() throws Exception {
        Intent crop = pickPhoto();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(Constant.MODE_CROP_MENU, crop.getStringExtra("MODE"));
        // PNG is lossless, so the decoded photo matches the pattern pixel for pixel.
        assertTrue(session.getBitmap().sameAs(pattern()));

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // Done without a drag keeps the crop window at the full bitmap.
        cropper.findViewById(R.id.btn_done).performClick();
        // Passes the cropper's result code and intent back to the launcher, as Android would when
        // the cropper finishes.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(EarserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledCropOpensNothing() throws Exception {
        Intent crop = pickPhoto();
        // A cancelled crop hits the early return, so the eraser never starts.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
