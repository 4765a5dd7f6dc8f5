/*
 * Shows a payment page or a PDF in a WebView, titled with the school name passed in. onCreate
 * binds the views, reads the url and schoolName extras, wires the buttons and the toolbar, then
 * chooses how to load the link. The back arrow and the system back key both go through a
 * confirmation dialog, while the close button ends the screen at once.
 */
package com.galretec.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;

public class OnlinePaymentActivity extends AppCompatActivity {
    @BindView(R.id.messageBackArrowBtn)
    Button messageBackArrowBtn;
    @BindView(R.id.opwebview)
    WebView opwebview;
    @BindView(R.id.closeButton)
    Button closeButton;
    private TextView mTitle;
    private String mLoadUrl,mSchoolName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_payment);
        ButterKnife.bind(this);
        // getIntentValues must run before setUpToolbar and the URL check below, which read
        // mSchoolName and mLoadUrl. Binding must come before clickListeners, which sets listeners
        // on the bound buttons.
        getIntentValues();
        clickListeners();
        setUpToolbar();

        // A link ending in .pdf, for example .../fees.pdf, is opened through the Google Docs
        // viewer because WebView does not render PDF files itself. Any other link loads directly,
        // with DOM storage on.
        if (mLoadUrl.endsWith(".pdf")){
            opwebview.getSettings().setJavaScriptEnabled(true);
            opwebview.getSettings().setPluginState(WebSettings.PluginState.ON);
            opwebview.setWebViewClient(new Callback());
            opwebview.loadUrl("https://docs.google.com/gview?embedded=true&url="+mLoadUrl);
        }else {
            opwebview.setWebViewClient(new WebViewClient());
            opwebview.getSettings().setJavaScriptEnabled(true);
            opwebview.getSettings().setDomStorageEnabled(true);
            opwebview.loadUrl(mLoadUrl);
        }
    }
    /**
     * Returning false lets the WebView itself load each link the page navigates to, instead of
     * passing it to another app.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }

    }

    /**
     * Both extras come from the starting intent. With no extras bundle or no url, onCreate fails
     * at the endsWith check.
     */
    private void getIntentValues() {
        mLoadUrl = getIntent().getExtras().getString("url");
        mSchoolName = getIntent().getExtras().getString("schoolName");
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        mTitle = toolbar.findViewById(R.id.messageListToolBarTitle);
       
        mTitle.setText(mSchoolName);
    }

    private void clickListeners() {
        backArrowPressed();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Replaces the default back action: OK finishes the screen and CANCEL only closes the dialog.
     * The negative button is tinted after show() because getButton returns null until the dialog
     * is shown.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,com.telratro.srvschool.R.style.AppTheme_Dialog_Alert);
        alertDialog.setMessage("Are you sure want to close Payment page?");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton("CANCEL",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        AlertDialog alertDialog2 = alertDialog.create();
        alertDialog2.show();
        Button btn = alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE);
        btn.setTextColor(Color.RED);

    }
}
