/*
 * Shows the name and image_url extras of the launching intent, the name as text and the image
 * loaded by NewImageView from that URL; the back arrow finishes the activity.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galretec.imagecaching.NewImageView;
import com.telratro.srvschool.R;

/**
 * A lounge gallery image (extra image_url) full screen under its name.
 */
public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ((TextView) findViewById(R.id.image_name_TextView)).setText(getIntent().getStringExtra("name"));
        ((NewImageView) findViewById(R.id.image_NewImageView)).setImageUrl(getIntent().getStringExtra("image_url"));
        // Back finishes this activity, returning to the screen that opened it.
        findViewById(R.id.image_back_ImageView).setOnClickListener(v -> finish());
    }
}
