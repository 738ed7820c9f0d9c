package com.pelrofen.zdao.uploadcontact.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The acquaintance path from the logged-in user to a person or company.
 */
public class RenmaiLinkData {

    /**
     * flag 0: no path, 1: still being calculated, 2: found; total is the number of paths, text the
     * server's html summary and linkDetails the nodes of the first path, the user first.
     */
    public static class LinkData {
        @SerializedName("flag")
        private int flag;
        @SerializedName("total")
        private Integer total;
        @SerializedName("text")
        private String text;
        @SerializedName("link_details")
        private List<LinkDetail> linkDetails;

        public int getFlag() {
            return flag;
        }

        public Integer getTotal() {
            return total;
        }

        public String getText() {
            return text;
        }

        public List<LinkDetail> getLinkDetails() {
            return linkDetails;
        }
    }

    public static class LinkDetail {
        @SerializedName("name")
        private String name;
        @SerializedName("avatar")
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
