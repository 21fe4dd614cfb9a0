/*
 * Checks that SaveActivity takes the picture stored under "image", lays the picked background
 * behind it and writes exactly one PNG into the creations folder. creations() builds that folder
 * path and is shared with MyCreationTest and SingleViewActivityTest.
 */
package com.app.photo.suitapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Gallery;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    /** The folder MyCreation lists. */
    static File creations() {
        return new File(Environment.getExternalStorageDirectory(), ApplicationProperties.Root_Directory_Name + "/"
                + RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void savePutsThePickedBackgroundBehindThePicture() {
        // the picture EditPhoto stores: erased (transparent) on the left, blue on the right
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.TRANSPARENT);
        // Columns 50 to 99 become blue, and columns 0 to 49 stay transparent so that the
        // background can show through there.
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 80; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // Stored before the activity is built, so the picture is in place when SaveActivity
        // starts.
        Screens.storePng("image", picture);

        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().visible().get();
        Gallery gallery = activity.findViewById(R.id.bg_gallery);
        assertEquals(SaveActivity.BGImagesList.length, gallery.getAdapter().getCount());
        // Picks background 1 with a null view, which is enough to fire the item listener.
        gallery.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_save).performClick();

        File[] saved = creations().listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, result.getWidth());
        // Pixel (10, 40) lies in the transparent half, so the picked background decides its
        // colour; (90, 40) lies in the blue half and stays blue.
        assertEquals(0xFFFFE0B2, result.getPixel(10, 40));
        assertEquals(Color.BLUE, result.getPixel(90, 40));
    }
}
