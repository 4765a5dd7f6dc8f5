// Stand-in for the rajat PDF viewer 1.x (not served in a matching version: only 2.x is): shows the PDF's
// title and URL; the PDF itself is not rendered.
package com.rajat.pdfviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PdfViewerActivity extends Activity {

    private static final String EXTRA_URL = "pdf_file_url";
    private static final String EXTRA_TITLE = "pdf_file_title";

    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(intent.getStringExtra(EXTRA_TITLE) + "\n" + intent.getStringExtra(EXTRA_URL));
        setContentView(text);
    }

    public static final class Companion {

        private Companion() {
        }

        /** The directory and download flag change nothing here: nothing is downloaded. */
        public Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle, String directoryName,
                                       boolean enableDownload) {
            return new Intent(context, PdfViewerActivity.class)
                    .putExtra(EXTRA_URL, pdfUrl)
                    .putExtra(EXTRA_TITLE, pdfTitle);
        }
    }
}
