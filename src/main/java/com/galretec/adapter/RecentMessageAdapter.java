/*
 * Binds recent messages into a RecyclerView of MessageListRowHolder rows. Each bind first writes
 * the shared text fields, the time and date cut from the message timestamp, and a category icon.
 * It then switches the row between text mode and voice mode. In voice mode the message content is
 * treated as an audio location, and the play button hands it to another app through an ACTION_VIEW
 * intent once some app is found to handle it. The static populateViewFromMessageType maps a
 * category string to an icon through the code map in Utils.
 */
package com.galretec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telratro.srvschool.R;
import com.galretec.model.recent.RecentMessageListData;
import com.galretec.utils.Utils;
import com.galretec.viewholder.MessageListRowHolder;

import java.util.List;

public class RecentMessageAdapter extends RecyclerView.Adapter<MessageListRowHolder> {

    private List<RecentMessageListData> messageListData;
    private Activity activity;
    private String schoolId;


    public RecentMessageAdapter(Activity activity, String schoolId, List<RecentMessageListData> messageListData) {
        this.messageListData = messageListData;
        this.activity = activity;
        this.schoolId = schoolId;
    }

    @Override
    public MessageListRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no root, so the row's own XML layout params are dropped and RecyclerView
        // gives it default ones.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_list_item, null);
        MessageListRowHolder rcv = new MessageListRowHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(MessageListRowHolder holder, int position) {

        final RecentMessageListData messageDetails = messageListData.get(position);

        setCommonDetails(messageDetails, holder);
        // Must run after setCommonDetails, since it decides whether the content text set there
        // stays visible or is replaced by the play controls.
        setAudioMessage(messageDetails, holder);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != messageListData ? messageListData.size() : 0);
    }

    private void setCommonDetails(RecentMessageListData messageDetails, MessageListRowHolder holder) {

        holder.messageContentTV.setText(messageDetails.getMsg_cont());
        holder.messageCountStatusTV.setText(messageDetails.getMsg_sta());
        holder.timeTV.setText(getTimeStringFromTimestamp(messageDetails.getMsg_tsmp()));
        holder.dateTV.setText(Utils.formatDateString(getDateStringFromTimestamp(messageDetails.getMsg_tsmp())));
        holder.messageCategoryTV.setText(messageDetails.getMsg_tar_head());

        populateViewFromMessageType(activity, messageDetails.getMsg_catg(), holder.messageCategoryIcon);


    }

    private void setAudioMessage(final RecentMessageListData messageDetails, MessageListRowHolder holder) {

        // Only type "V", in any case, is a voice message; a null or any other type shows as text.
        if ((null != messageDetails.getMsg_type()) && messageDetails.getMsg_type().equalsIgnoreCase("V")) {

            holder.playButton.setVisibility(View.VISIBLE);
            holder.soundIV.setVisibility(View.VISIBLE);
            holder.messageContentTV.setVisibility(View.GONE);
            // The listener captures this bind's message, and a later bind of the same holder
            // replaces it.
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((messageDetails.getMsg_cont() != null) && !messageDetails.getMsg_cont().equalsIgnoreCase("")) {
                        startMediaPlayer(messageDetails.getMsg_cont());
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Both branches set all three views because holders are reused; without this, a text
            // row could inherit hidden text from an earlier voice row.
            holder.playButton.setVisibility(View.GONE);
            holder.soundIV.setVisibility(View.GONE);
            holder.messageContentTV.setVisibility(View.VISIBLE);
        }

    }

    private void startMediaPlayer(String filePath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(filePath);

        intent.setDataAndType(data, "audio/*");

        // startActivity throws ActivityNotFoundException when no app handles the intent, so this
        // query guards the call and a toast is shown instead.
        boolean isIntentSafe = activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0 ? true
                : false;

        if (isIntentSafe) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
        }

    }

    private String getTimeStringFromTimestamp(String timeStamp) {

        // Takes characters 11 up to 16, which for a timestamp shaped like yyyy-MM-dd HH:mm:ss is
        // the HH:mm part. The timestamp must be non-null and at least 11 characters long, or
        // substring throws.
        String time = timeStamp.substring(11, Math.min(timeStamp.length(), 16));
        return time;
    }

    private String getDateStringFromTimestamp(String timeStamp) {

        // Keeps at most the first 10 characters, which is the yyyy-MM-dd part for a timestamp of
        // that shape, before handing it to Utils.
        String date = timeStamp.substring(0, Math.min(timeStamp.length(), 10));
        return Utils.getDateStringFromLongDateInFormat(date);
    }

    public static void populateViewFromMessageType(Activity activity, String messageTypeValue, ImageView messageCategoryIcon) {

        // A category missing from the map falls through to the others icon below. A mapped code
        // outside 1 to 15 hits the default branch and leaves the icon's background as it was.
        if ((Utils.getMessageTypeToCodeMap().get(messageTypeValue)) != null) {

            switch (Utils.getMessageTypeToCodeMap().get(messageTypeValue)) {
                case 1:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_absent_messages));
                    break;

                case 2:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_late_messages));
                    break;

                case 3:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_birthday_wishes));
                    break;

                case 4:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_all_school));
                    break;

                case 5:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_all_student));
                    break;

                case 6:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_all_staff));
                    break;

                case 7:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_specific_class_section));
                    break;

                case 8:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_specific_student));
                    break;

                case 9:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_specific_staff));
                    break;

                case 10:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_specific_group));
                    break;

                case 11:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_transport_messages));
                    break;

                case 12:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_home_work));
                    break;

                case 13:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_exam_messages));
                    break;

                case 14:
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.icon_fee_messages));
                    break;

                case 15:
                    // Code 15 uses the same others icon as an unmapped category.
                    Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.others));
                    break;

                default:
                    break;


            }

        } else {
            Utils.setBackgroundImage(messageCategoryIcon, activity.getResources().getDrawable(R.mipmap.others));
        }


    }


}
