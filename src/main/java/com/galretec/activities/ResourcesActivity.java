/*
 * Shows the resources screen with a toolbar titled from the resources_header string and a back
 * arrow that performs the normal back action. The school id and name are read from the starting
 * intent's extras, which must be present because getExtras() is used without a check.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;

public class ResourcesActivity extends AppCompatActivity {
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    private String schoolId;
    private String schoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resources);
        ButterKnife.bind(this);
        getIntentValues();
        setUpToolbar();
        clickListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        schoolName = getIntent().getExtras().getString("school_name");
    }

    private void clickListeners() {
        backArrowPressed();
    }

    /**
     * The on-screen arrow calls onBackPressed, so it behaves just like the system back key.
     */
    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title is hidden so that only the custom messageListToolBarTitle view shows
        // text.
        actionBar.setDisplayShowTitleEnabled(false);
        TextView mTitle = toolbar.findViewById(R.id.messageListToolBarTitle);
        mTitle.setText(getResources().getString(R.string.resources_header));
    }
}
