/*
 * Checks that a picture tapped in My Creation opens SingleViewActivity's pager on that picture,
 * and that a swipe moves on to the next with a depth transition. Three pictures are saved and the
 * grid is tapped through the MyCreationTest helpers, then the captured intent is replayed. Pages
 * load asynchronously through Picasso, so waitUntil keeps drawing frames until the centred page
 * shows the expected file's colour. picasso() must run first so that Picasso has its context.
 */
package com.app.photo.suitapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.photo.suitapp.Screens.frame;
import static com.app.photo.suitapp.Screens.picasso;
import static com.app.photo.suitapp.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleViewActivityTest {

    /** The colour in the middle of the page the pager shows, once a frame is drawn. */
    static int shownColour(ViewPager pager) {
        // Drawing a frame makes the pager lay out and bind its pages before they are inspected.
        frame(pager.getRootView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in view; pages
            // without a loaded bitmap are skipped.
            if (page.getLeft() == pager.getScrollX() && page.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
                return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        // Zero never equals the opaque test colours, so waitUntil keeps waiting.
        return 0;
    }

    @Test
    public void opensOnTheTappedPictureAndSwipesToTheNext() throws Exception {
        picasso();
        MyCreationTest.saved(0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        MyCreation creations = MyCreationTest.open();
        GridView grid = creations.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(creations).getNextStartedActivity();

        SingleViewActivity activity = Robolectric.buildActivity(SingleViewActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.pager;
        assertEquals(1, pager.getCurrentItem());
        // The expected colour is read from the adapter's file at index 1, because the order in
        // which the folder is listed is not fixed.
        int colour = colourOf(GridViewAdapter.filepath.get(1).getAb_txt_img());
        waitUntil(() -> shownColour(pager) == colour);

        pager.beginFakeDrag();
        // A drag of 60% of the width, past halfway, makes endFakeDrag settle on item 2.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        boolean fading = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            float alpha = pager.getChildAt(i).getAlpha();
            // Mid-drag, some page must be partly transparent and shrunk at the same time.
            fading |= alpha > 0 && alpha < 1 && pager.getChildAt(i).getScaleX() < 1;
        }
        assertTrue("DepthPageTransformer fades the next page in from behind", fading);
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        int next = colourOf(GridViewAdapter.filepath.get(2).getAb_txt_img());
        waitUntil(() -> shownColour(pager) == next);
    }

    static int colourOf(String path) {
        // Each picture is a single colour, so pixel (0, 0) matches the centre pixel read by
        // shownColour.
        return BitmapFactory.decodeFile(path).getPixel(0, 0);
    }
}
