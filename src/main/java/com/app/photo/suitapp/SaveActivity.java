/*
 * Decodes the picture that is stored as a Base64 string under "image" in the MyPrefs preferences,
 * and shows it. The user can pick one of the bundled backgrounds from a Gallery strip. The chosen
 * drawable id is kept in background and previewed behind the ImageView. On save, a new ARGB bitmap
 * the size of the picture is painted with the background stretched over it, then the picture on
 * top. The result is written as a timestamped PNG under the external storage root directory, in a
 * folder named after the app.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.appamazingstudio.krishnaphoto.suiteditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture EditPhoto stored under "image", puts a picked background behind it and saves
 * both as a PNG into the folder that MyCreation lists.
 */
public class SaveActivity extends Activity {

    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Gallery positions index this array, so tapping position 2 picks bg_3.
     */
    public static int[] BGImagesList = {
            R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
    };
    ImageView picture;
    Bitmap bitmap;
    /**
     * The picked background's drawable, 0 while none is picked.
     */
    int background = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        picture = (ImageView) findViewById(R.id.save_picture);
        // This is null when nothing has been stored, and the picture then stays empty.
        String image = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("image", null);
        if (image != null) {
            byte[] bytes = Base64.decode(image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            picture.setImageBitmap(bitmap);
        }
        Gallery gallery = (Gallery) findViewById(R.id.bg_gallery);
        gallery.setAdapter(new BGGalleryImageAdapter(this, BGImagesList));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the drawable id is kept, not a bitmap, so that save() can redraw the
                // background at the picture's own pixel size.
                background = BGImagesList[position];
                picture.setBackgroundResource(background);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The output matches the picture's size, not the ImageView's. A 600x800 picture gives a
        // 600x800 PNG.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // With no background picked, the picture's transparent pixels stay transparent in the
        // saved file.
        if (background != 0) {
            Drawable drawable = getResources().getDrawable(background);
            // The bounds stretch the background over the whole output, whatever its own aspect
            // ratio.
            drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
            drawable.draw(canvas);
        }
        // The picture is drawn after the background, so its opaque pixels cover it and its erased,
        // transparent pixels let it show through.
        canvas.drawBitmap(bitmap, 0, 0, null);
        File folder = new File(Environment.getExternalStorageDirectory(),
                ApplicationProperties.Root_Directory_Name + "/" + getString(R.string.app_name));
        // The result of mkdirs is not checked. If the folder is missing, opening the stream throws
        // an IOException and the failure toast shows.
        folder.mkdirs();
        // A millisecond timestamp gives each save its own file name.
        File file = new File(folder, ApplicationProperties.Album_Photo_Prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the alpha channel. Being lossless, it ignores the quality argument.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
        }
    }
}
