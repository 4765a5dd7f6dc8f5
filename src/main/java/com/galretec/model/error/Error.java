package com.galretec.model.error;

/**
 * Error reply parsed by the helpers (always named fully qualified, as it shadows java.lang.Error):
 * the message to show is res_data.err_desc.
 */
public class Error {

    private ResData res_data;

    public ResData getRes_data() {
        return res_data;
    }

    public static class ResData {

        /**
         * The text to show; null when the reply has no err_desc.
         */
        private String err_desc;

        public String getErr_desc() {
            return err_desc;
        }
    }
}
