package com.news.ig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import utils.ImageFilePath;

/**
 * The launcher. Asks for a photo with the image picker and opens the editor on it; a cancelled pick
 * closes the app.
 */
public class StartActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(galleryIntent, "Select File"), PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtra("imagepath", ImageFilePath.getPath(this, data.getData())));
        }
        finish();
    }
}
