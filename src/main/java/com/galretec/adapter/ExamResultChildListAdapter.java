/*
 * Binds a list of exam mark entries to rows that each show an order value, a subject name and a
 * mark, and paints the order view's background with a colour taken from a string array resource.
 * The constructor loads that colour array once. getView inflates a row or reuses a recycled one,
 * fills its three texts from the entry at the position, then calls drawCircle to set the
 * background colour for that position. ExamResultListAdapter creates one of these for each exam
 * row to fill its nested list.
 */
package com.galretec.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telratro.srvschool.R;
import com.galretec.constants.ViewConstants;
import com.galretec.model.exam.ExamMarkContentDataList;
import com.galretec.utils.Utils;

import java.util.ArrayList;

public class ExamResultChildListAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<ExamMarkContentDataList> childListData;
    /**
     * Colour strings read from the child_rect_color array; drawCircle indexes entries 0 to 8, so
     * the array needs at least nine entries that Color.parseColor accepts.
     */
    private final String[] circleColor;

    public ExamResultChildListAdapter(Activity activity, ArrayList<ExamMarkContentDataList> childListData) {
        super();
        this.activity = activity;
        this.childListData = childListData;
        circleColor = activity.getResources().getStringArray(R.array.child_rect_color);
    }

    @Override
    public int getCount() {
        return childListData.size();
    }

    @Override
    public Object getItem(int position) {
        return childListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            float density = Utils.getScreenDensity(activity);
            // All three density branches inflate the same layout, so the row looks the same at
            // every screen density.
            if (density >= ViewConstants.X_HIGH_LEVEL) {
                convertView = inflater.inflate(R.layout.exam_result_child_adapter_view, parent, false);
            } else if (density > ViewConstants.HIGH_LEVEL && density < ViewConstants.X_HIGH_LEVEL) {
                convertView = inflater.inflate(R.layout.exam_result_child_adapter_view, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.exam_result_child_adapter_view, parent, false);
            }
        }
        // Views are looked up on every call because no holder is kept on the row; all three texts
        // are overwritten for each position, so a recycled row never keeps an earlier entry's
        // values.
        TextView countTV = (TextView) convertView.findViewById(R.id.countTV);
        TextView subj = (TextView) convertView.findViewById(R.id.subj);
        TextView mark = (TextView) convertView.findViewById(R.id.mark);

        countTV.setText(childListData.get(position).getSub_ord());
        subj.setText(childListData.get(position).getSub_name());
        mark.setText(childListData.get(position).getSub_mrk());
        drawCircle(countTV, position);
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawCircle(TextView colorView, int position) {
        // Colours repeat every nine rows: position 10 gives 10 % 9 = 1, the same colour as
        // position 1.
        int pos = position % 9;
        // A view not yet laid out reports height 0 here; since both gradient ends use the same
        // colour, the fill is a solid colour whatever the height.
        int height = colorView.getHeight();
        ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RectShape());
        Paint paint = rectShapeDrawable.getPaint();
        Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, height, Color.parseColor(circleColor[pos]), Color.parseColor(circleColor[pos]),
                Shader.TileMode.REPEAT);
        paint.setShader(shader);
        // setBackground only exists from API 16, so older releases fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            colorView.setBackgroundDrawable(rectShapeDrawable);
        } else {
            colorView.setBackground(rectShapeDrawable);
        }
    }
}
