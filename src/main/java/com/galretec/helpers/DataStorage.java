package com.galretec.helpers;

import android.graphics.Bitmap;

import com.galretec.constants.ViewConstants;
import com.galretec.model.messagelist.MessageListData;
import com.galretec.model.noticeboard.NoticeBoardMessageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In-memory state the screens share while the app runs. It also holds the flags and the row
 * position that DataStorageData and LoungeDataStorage read and write.
 */
public class DataStorage {

    /**
     * A process-wide singleton created lazily under the class lock; the accessors themselves take
     * no lock.
     */
    private static DataStorage mInstance;

    // daily notice list, appended page by page; its paging cursor ("0" = first page / no more pages)
    private final List<MessageListData> mMessageList = new ArrayList<>();
    private String mSeqCode = ViewConstants.defaultSecCode;

    // a message changed on another screen (like, comment), to be put back into its list row
    private NoticeBoardMessageList mUpdatedMessage;
    /**
     * Starts at -1, outside any list position, until a row is set.
     */
    private int mUpdatePosition = -1;
    private boolean mShouldUpdateMessageFlag;

    private boolean mReloadNbFlag;
    private boolean mReloadNbAfterShare;
    // set when a video screen was opened from a list, so the list skips its next reload
    private boolean mVideoLoad;
    // set once the app-update prompt has been shown in this run
    private boolean mCheckUpdate;

    // attachment thumbnails by file path, and the paths of removed attachments
    private final HashMap<String, Bitmap> mBitmapHashMap = new HashMap<>();
    private final List<String> mRemoveAttach = new ArrayList<>();

    private float mClibVidLastPos;
    private String mGarVideo;

    private DataStorage() {
    }

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized DataStorage getInstance() {
        if (mInstance == null) {
            mInstance = new DataStorage();
        }
        return mInstance;
    }

    /**
     * Returns the live list rather than a copy, so changes made by one caller are seen by every
     * screen.
     */
    public List<MessageListData> getMessageList() {
        return mMessageList;
    }

    public String getSeqCode() {
        return mSeqCode;
    }

    public void setSeqCode(String seqCode) {
        mSeqCode = seqCode;
    }

    public NoticeBoardMessageList getUpdatedMessage() {
        return mUpdatedMessage;
    }

    public void setUpdatedMessage(NoticeBoardMessageList updatedMessage) {
        mUpdatedMessage = updatedMessage;
    }

    public int getUpdatePosition() {
        return mUpdatePosition;
    }

    public void setUpdatePosition(int updatePosition) {
        mUpdatePosition = updatePosition;
    }

    public boolean getShouldUpdateMessageFlag() {
        return mShouldUpdateMessageFlag;
    }

    public void setShouldUpdateMessageFlag(boolean shouldUpdateMessageFlag) {
        mShouldUpdateMessageFlag = shouldUpdateMessageFlag;
    }

    public boolean isReloadNbFlag() {
        return mReloadNbFlag;
    }

    public void setReloadNbFlag(boolean reloadNbFlag) {
        mReloadNbFlag = reloadNbFlag;
    }

    public boolean isReloadNbAfterShare() {
        return mReloadNbAfterShare;
    }

    public void setReloadNbAfterShare(boolean reloadNbAfterShare) {
        mReloadNbAfterShare = reloadNbAfterShare;
    }

    public boolean isvideoload() {
        return mVideoLoad;
    }

    public void setvideoload(boolean videoLoad) {
        mVideoLoad = videoLoad;
    }

    public boolean ischeackupdate() {
        return mCheckUpdate;
    }

    public void setcheackupdate(boolean checkUpdate) {
        mCheckUpdate = checkUpdate;
    }

    /**
     * Returns the live map; a bitmap stays referenced here until some caller removes it.
     */
    public HashMap<String, Bitmap> getBitmapHasMap() {
        return mBitmapHashMap;
    }

    /**
     * Returns the live list, shared in the same way as the map above.
     */
    public List<String> getRemoveAttach() {
        return mRemoveAttach;
    }

    public float getClibVidLastPos() {
        return mClibVidLastPos;
    }

    public void setClibVidLastPos(float clibVidLastPos) {
        mClibVidLastPos = clibVidLastPos;
    }

    public void setGar_Video(String garVideo) {
        mGarVideo = garVideo;
    }
}
