package com.galretec.model.recent;

import com.galretec.model.messagelist.MessageListData;

/**
 * A recent homework or specific message: the same keys as a daily notice.
 */
public class RecentMessageListData extends MessageListData {
}
