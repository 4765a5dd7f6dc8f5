/*
 * Models one notice-board message as plain string fields plus lists of media items and target
 * users and a raw JSON link-preview element. getLinkMetaData decodes that element on demand,
 * toString prints a short summary including each MediaContent, and the Parcelable members copy the
 * object between Android components. Only fifteen strings and the two lists cross the parcel;
 * tit_name, delivery_stat, allow_download_nb_cg_videos and cont_src are dropped, so a rebuilt copy
 * returns null from getTit_name and getDelivery_stat and a new LinkMetaData from getLinkMetaData.
 */
package com.galretec.model.noticeboard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.galretec.model.LinkMetaData;

import java.util.ArrayList;

public class NoticeBoardMessageList implements Parcelable
{

    private String msg_id;
    private String msg_tit;
    private String tit_name;
    private String msg_stit;
    private String msg_time;
    private String msg_img;
    private String msg_text;
    private String com_cnt;
    private String like_cnt;
    private String msg_typ;
    private String like_stat;
    private String edi_stat;
    private String del_stat;
    private String shr_stat;
    private String con_cat;
    private String sta_msg;
    private String allow_download_nb_cg_videos;
    private String delivery_stat;

    /**
     * Both lists cross the parcel after the strings, tar_users last; a null list is written as
     * null and read back as null.
     */
    private ArrayList<TargetUsers> tar_users;
    ArrayList<MediaContent> media_cont;
    /**
     * Raw link-preview JSON, left undecoded until getLinkMetaData runs and not written to the
     * parcel.
     */
    private JsonElement cont_src;

    public String getShareStatus() {
        return shr_stat;
    }

    /**
     * Decodes cont_src with a new Gson each time, so callers get a separate object per call. A
     * null element gives a new LinkMetaData, and so does any exception, such as a JSON array where
     * an object is expected, after the element is printed to standard error.
     */
    public LinkMetaData getLinkMetaData()
    {
        if (cont_src != null && !cont_src.equals("")) {
            try {
                LinkMetaData metaData = new Gson().fromJson(this.cont_src, LinkMetaData.class);
                return metaData;
            }
            catch (Exception e){
                System.err.println(cont_src);
                return new LinkMetaData();
            }
        }
        return new LinkMetaData();
    }

    public void setShareStatus(String shr_stat) {
        this.shr_stat = shr_stat;
    }

    public String getLikeStat() {
        return like_stat;
    }

    public void setLikeStat(String like_stat) {
        this.like_stat = like_stat;
    }

    public String getMsgId() {
        return msg_id;
    }

    public void setMsgId(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getMsgTit() {
        return msg_tit;
    }

    public void setMsgTit(String msg_tit) {
        this.msg_tit = msg_tit;
    }

    public String getMsgStit() {
        return msg_stit;
    }

    public void setMsgStit(String msg_stit) {
        this.msg_stit = msg_stit;
    }

    public String getMsgTime() {
        return msg_time;
    }

    public void setMsgTime(String msg_time) {
        this.msg_time = msg_time;
    }


    public String getMsgImg() {
        return msg_img;
    }

    public void setMsgImg(String msg_img) {
        this.msg_img = msg_img;
    }

    public String getMsgText() {
        return msg_text;
    }

    public void setMsgText(String msg_text) {
        this.msg_text = msg_text;
    }

    public String getComCnt() {
        return com_cnt;
    }

    public void setComCnt(String com_cnt) {
        this.com_cnt = com_cnt;
    }

    public String getLikeCnt() {
        return like_cnt;
    }

    public void setLikeCnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public String getMsgTyp() {
        return msg_typ;
    }

    public void setMsgTyp(String msg_typ) {
        this.msg_typ = msg_typ;
    }

    public ArrayList<MediaContent> getMediaCont() {
        return media_cont;
    }

    public void setMediaCont(ArrayList<MediaContent> media_cont) {
        this.media_cont = media_cont;
    }

    public String getEdiStat() {
        return edi_stat;
    }

    public void setEdiStat(String edi_stat) {
        this.edi_stat = edi_stat;
    }

    public String getDelStat() {
        return del_stat;
    }

    public void setDelStat(String del_stat) {
        this.del_stat = del_stat;
    }

    public String getDelivery_stat() {
        return delivery_stat;
    }

    public void setDelivery_stat(String delivery_stat) {
        this.delivery_stat = delivery_stat;
    }

    /**
     * Mirrors writeToParcel step for step: fifteen strings from msg_id to sta_msg, then
     * media_cont, then tar_users. Parcel values carry no names, so the two methods must change
     * together or later fields receive the wrong values.
     */
    protected NoticeBoardMessageList(Parcel in) {
        msg_id = in.readString();
        msg_tit = in.readString();
        msg_stit = in.readString();
        msg_time = in.readString();
        msg_img = in.readString();
        msg_text = in.readString();
        com_cnt = in.readString();
        like_cnt = in.readString();
        msg_typ = in.readString();
        like_stat = in.readString();
        edi_stat = in.readString();
        del_stat = in.readString();
        shr_stat = in.readString();
        con_cat = in.readString();
        sta_msg = in.readString();
        // Elements come back through MediaContent.CREATOR, which reads the five strings
        // MediaContent.writeToParcel wrote.
        media_cont = in.createTypedArrayList(MediaContent.CREATOR);
        tar_users = in.createTypedArrayList(TargetUsers.CREATOR);
    }

    /**
     * Found by Android under the name CREATOR to rebuild instances and allocate arrays.
     */
    public static final Parcelable.Creator<NoticeBoardMessageList> CREATOR = new Parcelable.Creator<NoticeBoardMessageList>() {
        @Override
        public NoticeBoardMessageList createFromParcel(Parcel in) {
            return new NoticeBoardMessageList(in);
        }

        @Override
        public NoticeBoardMessageList[] newArray(int size) {
            return new NoticeBoardMessageList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg_id);
        dest.writeString(msg_tit);
        dest.writeString(msg_stit);
        dest.writeString(msg_time);
        dest.writeString(msg_img);
        dest.writeString(msg_text);
        dest.writeString(com_cnt);
        dest.writeString(like_cnt);
        dest.writeString(msg_typ);
        dest.writeString(like_stat);
        dest.writeString(edi_stat);
        dest.writeString(del_stat);
        dest.writeString(shr_stat);
        dest.writeString(con_cat);
        dest.writeString(sta_msg);
        dest.writeTypedList(media_cont);
        dest.writeTypedList(tar_users);
    }

    public ArrayList<TargetUsers> getTar_users() {
        return tar_users;
    }

    public void setTar_users(ArrayList<TargetUsers> tar_users) {
        this.tar_users = tar_users;
    }

    public String getCon_cat() {
        return con_cat;
    }

    public void setCon_cat(String con_cat) {
        this.con_cat = con_cat;
    }

    public String getSta_msg() {
        return sta_msg;
    }

    public void setSta_msg(String sta_msg) {
        this.sta_msg = sta_msg;
    }

    public String getTit_name() {
        return tit_name;
    }

    public void setTit_name(String tit_name) {
        this.tit_name = tit_name;
    }

    /**
     * Covers only id, title, time, image, text and media; with one attachment media_cont prints as
     * a bracketed list such as [{'m_url': 'a', ...}], and a null list or field prints as null.
     */
    @Override
    public String toString() {
        return "{'msg_id': '" + msg_id + '\'' +
            ", 'msg_tit': '" + msg_tit + '\'' +
            ", 'msg_time': '" + msg_time + '\'' +
            ", 'msg_img': '" + msg_img + '\'' +
            ", 'msg_text': '" + msg_text + '\'' +
            ", 'media_cont': " + media_cont +
            '}';
    }
}
