/*
 * Builds its layout in code in onCreate: a centred vertical column with the success text and an OK
 * button that dismisses the dialog, shown without a title bar.
 */
package com.galretec.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratro.srvschool.R;

/**
 * Dialog telling that a submission succeeded, closed with its OK button.
 */
public class SuccessDialog extends Dialog {

    public SuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window throws; here the
        // content is set only at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // 24 dp in pixels, rounded: on a density-3 screen that is 72 px on each side.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setText(R.string.success);
        message.setTextSize(18);
        message.setGravity(Gravity.CENTER);
        root.addView(message);

        Button ok = new Button(context);
        ok.setText(R.string.ok_caps);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);

        setContentView(root);
        // Only outside touches are turned off; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }
}
