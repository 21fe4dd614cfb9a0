/*
 * Robolectric tests of the frame grid, GridLayoutActivity, opened the way EditPhoto opens it.
 * Before each test, picasso() is called, the eraser output is stored, and the editor is built.
 * openGrid clicks the strip's Load More button and builds the grid from the intent that click
 * started. The tests check the cell count and addresses, and that a remote frame that has loaded
 * is returned by position and shown in the editor. A frame that failed to load gives a toast and
 * keeps the grid open. A bundled frame returns at once, and SelectObjectCode 1 sets no adapter.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.photo.suitapp.Screens.picasso;
import static com.app.photo.suitapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridLayoutActivityTest {

    EditPhoto editor;

    @Before
    public void start() {
        picasso();
        EditPhotoTest.storeErasedPhoto();
        editor = Robolectric.buildActivity(EditPhoto.class).setup().visible().get();
    }

    /** Opens the grid as the editor's "Load More Image" does. */
    GridLayoutActivity openGrid() {
        ((LinearLayout) editor.findViewById(R.id.frame_strip)).getChildAt(0).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(GridLayoutActivity.class, intent).setup().visible().get();
    }

    static ImageView cell(GridLayoutActivity grid, int position) {
        // The child index equals the position only while the grid's first child is cell 0 and the
        // cell is on screen.
        return grid.gridView.getChildAt(position).findViewById(R.id.frame_image);
    }

    static void pick(GridLayoutActivity grid, int position) {
        // The position is also passed as the row id.
        grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, position);
    }

    static int centre(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Samples one pixel at half the width and nine tenths of the height, for example (50, 180)
        // in a 100x200 bitmap. One pixel can tell frames apart even when the cell and the editor
        // hold bitmaps of different sizes.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 9 / 10);
    }

    @Test
    public void aLoadedRemoteFrameIsPickedAndShownInTheEditor() throws Exception {
        GridLayoutActivity grid = openGrid();
        // The grid starts with 20 cells.
        assertEquals(20, grid.gridView.getAdapter().getCount());
        assertEquals("http://127.0.0.1:18573/3.png", GridLayoutActivity.arraylist.get(2).getUrl());
        // The test polls until preference "f2" reads "t"; the default "f" means the frame at
        // position 2 is not marked loaded yet.
        waitUntil(() -> "t".equals(grid.sharedpreferences.getString("f2", "f")));

        pick(grid, 2);
        // The grid can finish after the click returns, so the test polls for it.
        waitUntil(grid::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        Intent result = shadowOf(grid).getResultIntent();
        // The result intent carries the picked position under "result".
        assertEquals(2, result.getIntExtra("result", -1));

        // Hands the grid's result to the editor as if the grid had returned to it.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitUntil(() -> editor.frameimage.getDrawable() != null);
        // The same sampled pixel in the grid cell and the editor shows that the editor loaded the
        // picked frame.
        assertEquals(centre(cell(grid, 2).getDrawable()), centre(editor.frameimage.getDrawable()));
    }

    @Test
    public void aFrameThatDidNotLoadCannotBePicked() throws Exception {
        // commit() writes Min and Max before the grid is opened, and the grid then shows just
        // three cells.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putInt("Min", 21).putInt("Max", 21).commit();
        GridLayoutActivity grid = openGrid();
        assertEquals(3, grid.gridView.getAdapter().getCount());
        // the stand-in has no frame 21: the cell ends with the noconnection picture
        waitUntil(() -> cell(grid, 2).getDrawable() != null
                && centre(cell(grid, 2).getDrawable()) == 0xFFC62828);

        // Picking a cell whose frame failed to load only shows a toast, and the grid stays open.
        pick(grid, 2);
        assertEquals("Please Check Your internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(grid.isFinishing());
    }

    @Test
    public void aBundledFrameIsPickedAtOnce() throws Exception {
        GridLayoutActivity grid = openGrid();
        // Position 1 is a bundled frame, so no loading is awaited before it is picked.
        pick(grid, 1);
        waitUntil(grid::isFinishing);
        assertEquals(1, shadowOf(grid).getResultIntent().getIntExtra("result", -1));
    }

    @Test
    public void selectObjectCodeOneLeavesTheGridEmpty() {
        Intent intent = new Intent(editor, GridLayoutActivity.class).putExtra("SelectObjectCode", 1);
        GridLayoutActivity grid = Robolectric.buildActivity(GridLayoutActivity.class, intent).setup().get();
        // With SelectObjectCode 1, the grid sets no adapter at all.
        assertNull(grid.gridView.getAdapter());
    }
}
