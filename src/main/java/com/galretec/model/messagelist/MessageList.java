package com.galretec.model.messagelist;

import java.util.List;

/**
 * One page of daily notices; seq_code is the cursor of the next page.
 */
public class MessageList {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        private List<MessageListData> msg_list;
        /**
         * Send this back as the next request's seq_code; null when the key is absent.
         */
        private String seq_code;

        public List<MessageListData> getMsg_list() {
            return msg_list;
        }

        public String getSeq_code() {
            return seq_code;
        }
    }
}
