/*
 * Shows the documents of one lounge item in a grid, titled with the document title passed in the
 * launch extras. onCreate finds the grid and error text, reads the extras, sets up the toolbar and
 * back button, and asks a LoungeDetailsGridViewHelper to load that document's list. The helper can
 * reach the public gridView, mErrorTextView, schoolId and doc_title fields.
 */
package com.galretec.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.helpers.LoungeDetailsGridViewHelper;
import com.galretec.model.lounge.DocumentData;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class LoungeDetailsGridViewActivity extends AppCompatActivity {
    LoungeDetailsGridViewHelper helper;
    public String schoolId;
    private String doc_id,schoolName,content_type;
    public String  doc_title;
    public TextView mErrorTextView;
    private ArrayList<DocumentData> doc_Data;
    public GridView gridView;
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lounge_gridview);
        ButterKnife.bind(this);
        // Looked up before the helper is created, so the helper can rely on these views being set.
        gridView = (GridView)findViewById(R.id.gridView);
        mErrorTextView = (TextView) findViewById(R.id.fragNb_errorTextView);
        getIntentValues();
        // Has to run after getIntentValues, because the toolbar title is doc_title.
        setUpToolbar();
        clickListeners();
        // Created before loadLoungeData, which calls it at once.
        helper = new LoungeDetailsGridViewHelper(this);
        loadLoungeData();
        setFeedbackView();
    }
    private void setFeedbackView() {
        View feedBackBtn =findViewById(R.id.feedBackButton);
        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.AddFeedBack(LoungeDetailsGridViewActivity.this, schoolId);
            }
        });
    }
    private void loadLoungeData() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
            // The list is requested by the document id from the extras; a missing extra passes
            // null.
            helper.requestLoungListData(doc_id);
        }
            else {
                // Offline, no request is made and only a dismissable dialog appears.
                Utils.showOkDialogToDismiss("Error", "The internet connection appears to be offline", this);
            }
    }

    /**
     * The launch intent must carry extras, since getExtras() is used without a null check.
     */
    private void getIntentValues() {
        schoolId = getIntent().getExtras().getString("school_id");
        doc_id= getIntent().getExtras().getString("document_id");
        content_type=getIntent().getExtras().getString("content_type");
        doc_title=getIntent().getExtras().getString("doc_title");
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void clickListeners() {
        backArrowPressed();
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed, so it acts the same as the system back
                // key.
                onBackPressed();

            }
        });

    }
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleTxt = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        titleTxt.setText(doc_title);
    }
}
