package com.pelrofen.zdao.im.entity;

/**
 * A business tip shown in a chat: text (with &lt;em&gt; marks), a button and the address it opens.
 */
public class BusinessTipEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private TipInfo tipInfo;

        public TipInfo getTipInfo() {
            return tipInfo;
        }
    }

    public static class TipInfo {
        private String content;
        private String buttonText;
        private String url;

        public String getContent() {
            return content;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getUrl() {
            return url;
        }
    }
}
