/*
 * Parses a lounge post from JSON with Gson, writes it to a Parcel, reads it back through
 * `CREATOR`, and compares the fields, the nested media list included.
 */
package com.galretec.model.lounge;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lounge post parsed from the server's JSON survives the Parcel that carries it between screens. */
@RunWith(RobolectricTestRunner.class)
public class LoungeMessageListParcelTest {

    @Test
    public void postWithMediaRoundTripsThroughParcel() {
        // The JSON includes a media entry and a `tar_users` list holding one empty object, so both
        // nested lists go through the parcel.
        LoungeMessageList post = new Gson().fromJson("{\"msg_id\":\"7\",\"msg_tit\":\"Sports day\",\"like_cnt\":\"3\","
                + "\"media_cont\":[{\"m_url\":\"http://127.0.0.1/files/a.png\",\"type\":\"I\"}],\"tar_users\":[{}]}",
                LoungeMessageList.class);
        Parcel parcel = Parcel.obtain();
        post.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding,
        // `createFromParcel` would read nothing.
        parcel.setDataPosition(0);
        LoungeMessageList copy = LoungeMessageList.CREATOR.createFromParcel(parcel);
        // Recycled only after reading, since `copy` is built during `createFromParcel`.
        parcel.recycle();

        assertEquals("7", copy.getMsgId());
        assertEquals("Sports day", copy.getMsgTit());
        assertEquals("3", copy.getLikeCnt());
        assertEquals(1, copy.getMediaCont().size());
        // The element must come back as exactly `MediaContent`, not a subclass or a generic map.
        assertEquals(MediaContent.class, copy.getMediaCont().get(0).getClass());
        assertEquals("http://127.0.0.1/files/a.png", copy.getMediaCont().get(0).getMUrl());
        assertEquals("I", copy.getMediaCont().get(0).getType());
    }
}
