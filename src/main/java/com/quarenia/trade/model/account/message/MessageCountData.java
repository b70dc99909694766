/*
 * Maps a JSON payload that Gson fills by reflection: a count from key not_view_count plus a list
 * of AttentionBean entries, each of which may nest one KwargsBean. Gson writes the fields
 * directly, so the setters are not needed for parsing, and the nested classes are static so Gson
 * can create them without an outer instance. Any key missing from the JSON leaves its field at the
 * Java default: 0 for ints, null for strings, lists and objects.
 */
package com.quarenia.trade.model.account.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessageCountData {

    /**
     * The JSON key differs from the field name, so this annotation alone binds them; the field can
     * be renamed freely, but changing the string stops the value from being read.
     */
    @SerializedName("not_view_count")
    private int notViewCount;
    /**
     * With no annotation the key is the field name attention itself; this stays null when the key
     * is absent, so callers must null-check before iterating.
     */
    private List<AttentionBean> attention;

    public int getNotViewCount() {
        return notViewCount;
    }

    public void setNotViewCount(int notViewCount) {
        this.notViewCount = notViewCount;
    }

    public List<AttentionBean> getAttention() {
        return attention;
    }

    public void setAttention(List<AttentionBean> attention) {
        this.attention = attention;
    }

    public static class AttentionBean {

        private String content;
        /**
         * Read as a 32-bit int, so a JSON number outside the int range makes Gson throw for the
         * whole payload rather than for this field alone.
         */
        private int create_time;
        /**
         * Null when the key is absent or JSON null, so getKwargs() must be checked before use.
         */
        private KwargsBean kwargs;
        private int message_id;
        private String message_type;
        private String status;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public KwargsBean getKwargs() {
            return kwargs;
        }

        public void setKwargs(KwargsBean kwargs) {
            this.kwargs = kwargs;
        }

        public int getMessage_id() {
            return message_id;
        }

        public void setMessage_id(int message_id) {
            this.message_id = message_id;
        }

        public String getMessage_type() {
            return message_type;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public static class KwargsBean {

            /**
             * Kept as a String, so the text is passed on exactly as received, with no numeric
             * parsing or rounding here.
             */
            private String amount;
            private String coin_type;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCoin_type() {
                return coin_type;
            }

            public void setCoin_type(String coin_type) {
                this.coin_type = coin_type;
            }
        }
    }
}
