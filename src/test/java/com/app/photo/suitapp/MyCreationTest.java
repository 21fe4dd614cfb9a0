/*
 * Checks that the My Creation screen, reached through the launcher's button, lists the PNG
 * pictures in the creations folder and opens a tapped one full size. saved() writes solid-colour
 * pictures into the folder that SaveActivityTest.creations() names. open() then starts the
 * launcher, clicks its button and replays the captured intent into MyCreation. saved() must run
 * before open(), since the grid count is checked right after setup.
 */
package com.app.photo.suitapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    /** Saves pictures of these colours in the creations folder, as SaveActivity does. */
    static void saved(int... colours) throws Exception {
        File folder = SaveActivityTest.creations();
        // mkdirs lets the writes below succeed on a fresh run; the empty-view test never calls
        // saved(), so nothing creates the folder for it.
        folder.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            // Files are named picture0, picture1 and so on; try-with-resources closes each stream,
            // so the PNG is complete before MyCreation reads it.
            try (FileOutputStream out = new FileOutputStream(new File(folder, "picture" + i + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Opens My Creation from the launcher's button. */
    static MyCreation open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_my_creation).performClick();
        // Robolectric records the started intent instead of launching it, so it is replayed into
        // MyCreation with its extras intact.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyCreation.class, intent).setup().visible().get();
    }

    @Test
    public void savedPicturesFillTheGridAndATapOpensOne() throws Exception {
        saved(0xFFFF0000, 0xFF00FF00);
        MyCreation activity = open();
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptycontent).getVisibility());

        // Taps position 1 (id 1), the second of the two pictures; listlength 2 below matches the
        // two files saved.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent single = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleViewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(1, single.getIntExtra("position", -1));
        assertEquals(2, single.getIntExtra("listlength", -1));
    }

    @Test
    public void noFolderShowsTheEmptyView() {
        MyCreation activity = open();
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptycontent).getVisibility());
    }
}
