/*
 * Fills seven text views from string extras of the launching intent through show, which writes an
 * empty string for a missing extra. Only mobile, office and home are made clickable, and only when
 * non-empty; a tap opens the dialler with a tel: URI holding the raw value, without placing the
 * call.
 */
package com.galretec.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telratro.srvschool.R;

/**
 * One contact of the school's directory: name, address, phones, fax and e-mail from the extras
 * that the directory sends; a phone number opens the dialler.
 */
public class ContactDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        show(R.id.contact_name_TextView, "name", false);
        show(R.id.contact_address_TextView, "address", false);
        show(R.id.contact_mobile_TextView, "mobile", true);
        show(R.id.contact_office_TextView, "office", true);
        show(R.id.contact_home_TextView, "home", true);
        show(R.id.contact_fax_TextView, "fax", false);
        show(R.id.contact_email_TextView, "email", false);
        findViewById(R.id.contact_back_ImageView).setOnClickListener(v -> finish());
    }

    /**
     * viewId is the target TextView, extra the intent key, and dial whether a non-empty value gets
     * the dialler listener.
     */
    private void show(int viewId, String extra, boolean dial) {
        final String value = getIntent().getStringExtra(extra);
        TextView view = findViewById(viewId);
        view.setText(value != null ? value : "");
        // A missing or empty number leaves the view without a listener, so tapping it does
        // nothing.
        if (dial && value != null && value.length() > 0) {
            view.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value))));
        }
    }
}
