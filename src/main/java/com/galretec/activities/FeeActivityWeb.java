/*
 * Shows a web page, given by the "url" extra of the launching Intent, in a WebView under a custom
 * toolbar titled "Fee Receipts". onCreate binds the views first, because the later steps use them.
 * It then reads the URL, wires the back arrow and sets up the toolbar, and only then configures
 * the WebView and loads the page. Links whose URL contains ".pdf" are handed to another app
 * through an ACTION_VIEW Intent. Both the back arrow and the back key open a confirmation dialog,
 * and only its Ok button finishes the activity.
 */
package com.galretec.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telratro.srvschool.R;
import com.galretec.utils.AppLogger;

public class FeeActivityWeb extends AppCompatActivity {


    public WebView webview;

    public String url, UID, schoolId;

    /**
     * Bound fields are non-private because FeeActivityWeb_ViewBinding assigns them directly from
     * the same package.
     */
    @BindView(R.id.messageBackArrowBtn)
    ImageView messageBackArrowBtn;
    @BindView(R.id.opwebview)
    WebView opwebview;
    @BindView(R.id.closeButton)
    Button closeButton;
    /**
     * Copy of url taken in getIntentValues; this is the string the WebView loads.
     */
    String uri;

    private TextView mTitleTextView, mTitle;
    private String mLoadUrl;
    private DrawerLayout mSlideMenuDrawerLayout;
    private ListView mDrawerListListView;
    private FrameLayout mContentFrameLayout;
    private String startMonth, showSchListFlag, mVno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feeweb);
        // Fills the @BindView fields through the generated binding, so it must run before anything
        // below touches messageBackArrowBtn or opwebview, which would otherwise still be null.
        ButterKnife.bind(this);
        getIntentValues();
        clickListeners();
        setUpToolbar();
        opwebview.setFocusable(true);
        opwebview.setFocusableInTouchMode(true);
        opwebview.getSettings().setJavaScriptEnabled(true);
        opwebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        opwebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Each load fetches the page from the network instead of from the WebView cache.
        opwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        opwebview.getSettings().setDomStorageEnabled(true);
        opwebview.getSettings().setDatabaseEnabled(true);
        opwebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        opwebview.getSettings().setJavaScriptEnabled(true);
        opwebview.getSettings().setDomStorageEnabled(true);
        opwebview.setVerticalScrollBarEnabled(true);
        AppLogger.d("tag", uri);
        opwebview.loadUrl(uri);
        opwebview.requestFocus();
        opwebview.getSettings().setDefaultTextEncodingName("utf-8");
        opwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        opwebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }
        });

    }

    private void clickListeners() {
        backArrowPressed();


    }


    private void backArrowPressed() {
        messageBackArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the arrow through onBackPressed, so it shows the same confirmation as the
                // back key.
                onBackPressed();
            }
        });
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.messageListToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle = (TextView) toolbar.findViewById(R.id.messageListToolBarTitle);
        mTitle.setText("Fee Receipts");
    }

    /**
     * super.onBackPressed is not called, so the activity stays open until Ok is chosen; CANCEL
     * only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dialog_Alert);
        builder.setMessage("Are you sure want to close page?");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the button only once show() has built the dialog, which is why the
        // colour is set after showing.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.RED);
    }


    private void getIntentValues() {
        // Requires the launching Intent to carry extras: with none, getExtras returns null and
        // this line throws a NullPointerException. A missing "url" key leaves url null.
        url = getIntent().getExtras().getString("url");
        uri = url;
    }


}
