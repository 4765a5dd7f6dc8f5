/*
 * Shows the image URL passed as the "image" extra in a full-screen image view, with zoom allowed,
 * and closes when the close button is tapped, through the same path as the back key.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.srvschool.R;
import com.galretec.imagecaching.MenorImageView;
import com.galretec.model.lounge.DocumentData;
import com.galretec.utils.AppLogger;

import java.util.ArrayList;

/**
 * FullScreenImageActivity
 */
public class FullScreenImageActivity extends AppCompatActivity{

    private ImageView mImageButton;
    private MenorImageView imgFullImage;
    private ArrayList<DocumentData> documentDataArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fullscreen_image);

        mImageButton = (ImageView) findViewById(R.id.full_screen_image_Close_ImageButton);
        imgFullImage = (MenorImageView) findViewById(R.id.imageView);
        // getExtras() is null if the intent carries no extras, so this throws unless the launcher
        // supplies "image".
        String demo = getIntent().getExtras().getString("image");
        imgFullImage.setVisibility(View.VISIBLE);
        // A fixed query string is appended, so an "image" of ".../a.png" is requested as
        // ".../a.png?v=5234523".
        String appendUrl = "?v=" + 5234523;
        imgFullImage.setImageUrl(demo + appendUrl, false);
        imgFullImage.setMaxZoom(4f);
        setOnClickListener();
    }

    @Override
    public void onBackPressed() {
        AppLogger.d("testpalani","test2");
        super.onBackPressed();
    }

    private void setOnClickListener() {
        mImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.d("testpalani","test1");
                // The close button and the back key both go through onBackPressed, so each logs
                // and then finishes the activity the same way.
                onBackPressed();
            }
        });
    }
}
