/*
 * Counts app launches in the "apprater" SharedPreferences and shows a rating dialog built in code
 * once both the launch and day thresholds are met. app_launched is meant to run on each launch: it
 * returns early once "dontshowagain" is set, otherwise it raises the counter, records the first
 * launch time, may show the dialog, and commits. The dialog gets that launch's editor so "No,
 * thanks" can save the opt-out through it.
 */
package com.galretec.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {
    private  final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private  final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
    private static final String APP_TITLE = "App Name";// App Name
    private static final String APP_PNAME = "com.example.name";// Package Name

    public static void app_launched(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE, so the counters are visible only to this app.
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
        // After an opt-out nothing is counted or written again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch is recorded yet, so this launch starts the waiting
        // period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Example: 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, three days after the first
            // launch. The counter is never reset, so once both tests pass the dialog appears on
            // every launch until the user opts out.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Dialog.show returns without waiting for a button, so this commit saves the count and
        // date right away; the opt-out is committed separately when its button is clicked.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText("Rate " + APP_TITLE);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through the market: scheme; if no activity handles that
                // URI, startActivity throws ActivityNotFoundException.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText("Remind me later");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the next launch that passes both tests shows the dialog
                // again.
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText("No, thanks");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor can be null when the method is called directly, and then the opt-out
                // is not saved.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
