package com.galretec.interfaces;

/**
 * Asks the lounge list to reload: the same contract as the notice board's.
 */
public interface ReloadLoungeListener extends ReloadNoticeboardListener {
}
