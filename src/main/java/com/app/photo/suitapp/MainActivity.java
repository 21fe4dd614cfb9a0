/*
 * Runs the launcher screen and chains the start flow through two activity results. The Start
 * button asks a content picker for any image. The picked image is decoded into the Session
 * application's shared bitmap, and CropActivity is then opened in crop-menu mode. When the crop
 * answers with RESULT_OK, the eraser screen opens. The My Creation button simply opens the
 * saved-pictures list without waiting for a result.
 */
package com.app.photo.suitapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.photo.suitapp.EraserBG.EarserActivity;
import com.appamazingstudio.krishnaphoto.suiteditor.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher. "Start" picks a photo, crops it in CropActivity and then opens the eraser; "My
 * Creation" opens the saved pictures.
 */
public class MainActivity extends Activity {

    /**
     * These request codes let onActivityResult tell the picker's answer (1) from the crop's answer
     * (2).
     */
    static final int PICK_IMAGE = 1;
    static final int CROP_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreation.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a cancelled crop returns here, so neither the crop screen nor the
        // eraser opens.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE && data != null && data.getData() != null) {
            // The try-with-resources closes the stream. If BitmapFactory cannot decode the data,
            // it returns null, and that null is what gets stored in Session.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ((Session) getApplication()).setBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The crop starts only after the bitmap is in Session, because CropActivity works on
            // that shared bitmap.
            Intent crop = new Intent(this, CropActivity.class);
            crop.putExtra("MODE", Constant.MODE_CROP_MENU);
            startActivityForResult(crop, CROP_IMAGE);
        } else if (requestCode == CROP_IMAGE) {
            startActivity(new Intent(this, EarserActivity.class));
        }
    }
}
