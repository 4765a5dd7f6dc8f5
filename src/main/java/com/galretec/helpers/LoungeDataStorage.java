package com.galretec.helpers;

import com.galretec.model.lounge.LoungeMessageList;

/**
 * Lounge view of the shared app state: it holds the changed lounge message, and keeps the row
 * position and the update/reload flags in DataStorage, where LoungeFragment reads them too.
 */
public class LoungeDataStorage {

    private static LoungeDataStorage mInstance;

    /**
     * Only this field lives here. The position and the flags below read and write DataStorage, so
     * every view of the state sees the same values.
     */
    private LoungeMessageList mUpdatedMessage;

    private LoungeDataStorage() {
    }

    /**
     * Synchronized so that threads racing on the first call still get one instance.
     */
    public static synchronized LoungeDataStorage getInstance() {
        if (mInstance == null) {
            mInstance = new LoungeDataStorage();
        }
        return mInstance;
    }

    public LoungeMessageList getUpdatedMessage() {
        return mUpdatedMessage;
    }

    public void setUpdatedMessage(LoungeMessageList updatedMessage) {
        mUpdatedMessage = updatedMessage;
    }

    public int getUpdatePosition() {
        return DataStorage.getInstance().getUpdatePosition();
    }

    public void setUpdatePosition(int updatePosition) {
        DataStorage.getInstance().setUpdatePosition(updatePosition);
    }

    public void setShouldUpdateMessageFlag(boolean shouldUpdateMessageFlag) {
        DataStorage.getInstance().setShouldUpdateMessageFlag(shouldUpdateMessageFlag);
    }

    public void setReloadNbFlag(boolean reloadNbFlag) {
        DataStorage.getInstance().setReloadNbFlag(reloadNbFlag);
    }
}
