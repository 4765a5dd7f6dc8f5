/*
 * Describes one media attachment through five package-visible strings, copies it across Android
 * components with Parcelable, and prints it through toString, which
 * NoticeBoardMessageList.toString uses for its media_cont list.
 */
package com.galretec.model.noticeboard;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaContent implements Parcelable
{

    String m_url;
    String m_img;
    String m_id;
    String type;
    String identity;

    /**
     * Reads the five strings in the same order writeToParcel writes them; changing one side alone
     * shifts values between fields.
     */
    protected MediaContent(Parcel in) {
        m_url = in.readString();
        m_img = in.readString();
        m_id = in.readString();
        type = in.readString();
        identity = in.readString();
    }

    public static final Creator<MediaContent> CREATOR = new Creator<MediaContent>() {
        @Override
        public MediaContent createFromParcel(Parcel in) {
            return new MediaContent(in);
        }

        @Override
        public MediaContent[] newArray(int size) {
            return new MediaContent[size];
        }
    };

    public String getMUrl()
    {
        return m_url;
    }

    public void setMUrl(String mUrl)
    {
        this.m_url = mUrl;
    }

    public String getMImg()
    {
        return m_img;
    }

    public void setMImg(String mImg)
    {
        this.m_img = mImg;
    }

    public String getMId()
    {
        return m_id;
    }

    public void setMId(String mId) {this.m_id = mId; }

    public String getType() {return type; }

    public void setType(String type) {this.type = type; }

    public String getIdentity() { return identity; }

    public void setIdentity(String identity) { this.identity = identity; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_url);
        dest.writeString(m_img);
        dest.writeString(m_id);
        dest.writeString(type);
        dest.writeString(identity);
    }

    /**
     * Null fields print as null, and only m_url and m_img are quoted: with values a, b, 7, v, x
     * the result is {'m_url': 'a', 'm_img':'b', 'm_id': 7 ,'type':v,'identity':x}.
     */
    @Override
    public String toString() {
        return "{'m_url': '" + m_url  +
               "', 'm_img':'"+ m_img +
               "', 'm_id': "  + m_id  +
               " ,'type':"    + type +
               ",'identity':" + identity+ "}";
    }

}
