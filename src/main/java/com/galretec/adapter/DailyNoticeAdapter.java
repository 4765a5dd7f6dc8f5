/*
 * RecyclerView adapter that shows message rows with content, status, time, date, target heading
 * and a category icon. onBindViewHolder first fills the fields common to all rows, then switches
 * the row between text mode and voice mode. Voice messages, type "V", hide the text and show a
 * play button. The play button opens the message content as an audio URL in whichever app can
 * handle it. updateAdapter swaps in the message list currently held by DataStorage and redraws
 * every row.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.helpers.DataStorage;
import com.galretec.model.messagelist.MessageListData;
import com.galretec.utils.Utils;
import com.galretec.viewholder.MessageListRowHolder;

import java.util.List;

public class DailyNoticeAdapter extends RecyclerView.Adapter<MessageListRowHolder> {

    private Activity activity;
    private List<MessageListData> messageListData;
    private String schoolId;

    public DailyNoticeAdapter(Activity activity, String schoolId, List<MessageListData> messageListData) {
        this.messageListData = messageListData;
        this.activity = activity;
        this.schoolId = schoolId;

    }

    /**
     * Replaces the list given to the constructor with the DataStorage singleton's list, so later
     * binds read from that list.
     */
    public void updateAdapter() {
        messageListData = DataStorage.getInstance().getMessageList();
        notifyDataSetChanged();
    }


    @Override
    public MessageListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_list_item, null);
        MessageListRowHolder rowHolder = new MessageListRowHolder(rowLayoutView);
        return rowHolder;
    }

    @Override
    public void onBindViewHolder(MessageListRowHolder holder, int pos) {
        MessageListData messageDetails = messageListData.get(pos);
        setCommonDetails(messageDetails, holder);
        setAudioMessage(messageDetails, holder);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (this.messageListData != null) ? messageListData.size() : 0;
    }

    private void setCommonDetails(MessageListData messageDetails, MessageListRowHolder holder) {

        holder.messageContentTV.setText(messageDetails.getMsg_cont());
        holder.messageCountStatusTV.setText(messageDetails.getMsg_sta());
        // Both time and date are cut from the same timestamp string, which the helpers expect in
        // the form YYYY-MM-DD hh:mm:ss.
        holder.timeTV.setText(getTimeStringFromTimestamp(messageDetails.getMsg_tsmp()));
        holder.dateTV.setText(Utils.formatDateString(getDateStringFromTimestamp(messageDetails.getMsg_tsmp())));
        holder.messageCategoryTV.setText(messageDetails.getMsg_tar_head());
        populateViewFromMessageType(activity, messageDetails.getMsg_catg(), holder.messageCategoryIcon);

    }

    private void setAudioMessage(MessageListData messageDetails, MessageListRowHolder holder) {

        // The type match ignores case, so "v" also counts as voice; a null type falls to the text
        // branch.
        if (messageDetails.getMsg_type() != null && messageDetails.getMsg_type().equalsIgnoreCase("V")) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.soundIV.setVisibility(View.VISIBLE);
            // Each branch sets all three visibilities, so a recycled holder never keeps the
            // previous row's mode.
            holder.messageContentTV.setVisibility(View.GONE);

            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For voice rows the content field holds the audio URL; a null or empty URL
                    // shows a toast instead of launching anything.
                    if (messageDetails.getMsg_cont() != null && !messageDetails.getMsg_cont().equalsIgnoreCase("")) {
                        startMediaPlayer(messageDetails.getMsg_cont());

                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.soundIV.setVisibility(View.GONE);
            holder.messageContentTV.setVisibility(View.VISIBLE);
        }

    }

    private void startMediaPlayer(String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "audio/*");

        PackageManager manager = activity.getPackageManager();
        // Checking for a matching activity first avoids startActivity throwing
        // ActivityNotFoundException when no installed app plays audio URLs.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        if (infos.size() > 0) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This method will display time in HH:MM format when current timestamp is given
     *
     * @param longDateStr : YYYY-MM-DD hh:mm:ss.s
     * @return HH:MM
     */
    private String getTimeStringFromTimestamp(String longDateStr) {
        // Takes characters 11 to 15; for example, "YYYY-MM-DD 09:45:30.0" yields "09:45". Strings
        // of length 11 to 15 give a partial time, and shorter strings throw
        // StringIndexOutOfBoundsException.
        return (longDateStr.substring(11, Math.min(longDateStr.length(), 16)));
    }

    private String getDateStringFromTimestamp(String longDateStr) {
        // Keeps the first ten characters, the date part, or the whole string if it is shorter,
        // before handing it to the Utils formatter.
        String dateStr = longDateStr.substring(0, Math.min(longDateStr.length(), 10));
        String finalStr = Utils.getDateStringFromLongDateInFormat(dateStr);
        return finalStr;

    }


    /**
     * Static so other screens can reuse it. The message category is mapped through Utils to a code
     * from 1 to 15, and each code picks one icon; for example, a category mapped to 12 gets the
     * homework icon. A category missing from the map gets the "others" icon.
     */
    public static void populateViewFromMessageType(Activity activity, String msgType, ImageView imageView) {

        if (Utils.getMessageTypeToCodeMap().get(msgType) != null) {

            switch (Utils.getMessageTypeToCodeMap().get(msgType)) {

                case 1:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_absent_messages));
                    break;

                case 2:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_late_messages));
                    break;

                case 3:
                    Utils.setBackgroundImage(imageView,
                            activity.getResources().getDrawable(R.mipmap.icon_birthday_wishes));
                    break;

                case 4:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_all_school));
                    break;

                case 5:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_all_student));
                    break;

                case 6:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_all_staff));
                    break;

                case 7:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_specific_class_section));
                    break;

                case 8:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_specific_student));
                    break;

                case 9:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_specific_staff));
                    break;

                case 10:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_specific_group));
                    break;

                case 11:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_transport_messages));
                    break;

                case 12:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_home_work));
                    break;

                case 13:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_exam_messages));
                    break;

                case 14:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.icon_fee_messages));
                    break;

                case 15:
                    Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.others));
                    break;
                // A code outside 1 to 15 sets no icon, leaving whatever background the view
                // already had.
                default:
                    break;
            }

        } else {
            Utils.setBackgroundImage(imageView, activity.getResources().getDrawable(R.mipmap.others));
        }
    }


}
