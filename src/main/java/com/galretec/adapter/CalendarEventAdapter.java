/*
 * Supplies the rows of a ListView of calendar events, each showing the event message, its date
 * reformatted for display and a colored circle. getView inflates one of three row layouts chosen
 * by screen density and caches the views it finds in a ViewHolder through the view tag. It then
 * binds the event at that position. drawCircle picks the circle color by position from the
 * circle_color array resource.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telratro.srvschool.R;
import com.galretec.activities.CalendarActivity;
import com.galretec.constants.ViewConstants;
import com.galretec.model.calendar.CalendarData;
import com.galretec.utils.Utils;

import java.util.List;

public class CalendarEventAdapter extends BaseAdapter {

    private Activity activity;
    private List<CalendarData> calendarEvents;
    /**
     * Loaded once from R.array.circle_color; drawCircle indexes it with position % 9, so it needs
     * at least nine color strings that Color.parseColor accepts.
     */
    private final String[] circleColor;

    public CalendarEventAdapter(CalendarActivity activity, List<CalendarData> calendarEvents) {
        this.activity = activity;
        this.calendarEvents = calendarEvents;

        circleColor = activity.getResources().getStringArray(
                R.array.circle_color);

    }

    @Override
    public int getCount() {
        return calendarEvents.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarEvents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        if (vi == null) {
            float density = Utils.getScreenDensity(activity);
            // A density at or above X_HIGH_LEVEL uses the xlarge layout and one strictly between
            // HIGH_LEVEL and X_HIGH_LEVEL the large one; anything else, HIGH_LEVEL itself
            // included, gets the default layout.
            if (density >= ViewConstants.X_HIGH_LEVEL) {
                vi = inflater.inflate(R.layout.calendar_event_single_raw_xlarge,
                        null);
            } else if (density > ViewConstants.HIGH_LEVEL && density < ViewConstants.X_HIGH_LEVEL) {
                vi = inflater.inflate(R.layout.calendar_event_single_raw_large,
                        null);
            } else {
                vi = inflater.inflate(R.layout.calendar_event_single_raw,
                        null);
            }
            holder.contentTV = (TextView) vi
                    .findViewById(R.id.contentTV);
            holder.callLL = (LinearLayout) vi
                    .findViewById(R.id.callLL);
            holder.dateTV = (TextView) vi.findViewById(R.id.caldate_title);
            // The tag lets a recycled row reuse its looked-up views, so all three layouts must use
            // the same view ids.
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.contentTV.setText(calendarEvents.get(position)
                .getCal_msg());

        // Event dates arrive as yyyy-MM-dd and are shown as day, full month name and year.
        String date = Utils.formateDateFromstring("yyyy-MM-dd", "dd MMMM yyyy", calendarEvents.get(position).getCal_dat());
        holder.dateTV.setText(date);

        drawCircle(holder.callLL, position);


        return vi;
    }

    private void drawCircle(LinearLayout contentTV, int position) {
        // Colors repeat every nine rows: row 11 uses index 2.
        position = position % 9;
        int height = contentTV.getHeight();
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        // Both gradient stops use the same color, so the oval is one flat color whatever height is
        // read, including 0 before the row is laid out.
        oval.getPaint().setShader(
                new LinearGradient(

                        0, 0, 0, height, Color.parseColor(circleColor[position]),
                        Color.parseColor(circleColor[position]),
                        Shader.TileMode.REPEAT));
        // setBackground only exists from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            contentTV.setBackgroundDrawable(oval);
        } else {

            contentTV.setBackground(oval);
        }
    }


    public class ViewHolder {

        private TextView contentTV;
        public LinearLayout callLL;
        private TextView dateTV;
    }

}
