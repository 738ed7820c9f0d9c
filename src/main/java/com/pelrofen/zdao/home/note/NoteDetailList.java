/*
 * Gson model of the notes response, holding the "remark_list" array of notes, each with its id,
 * text and creation time.
 */
package com.pelrofen.zdao.home.note;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's notes on one person or company (remark/remark_list).
 */
public class NoteDetailList {
    /**
     * Gson leaves this null when the response has no "remark_list" key; NoteDetailActivity treats
     * null like an empty list.
     */
    @SerializedName("remark_list")
    private List<NoteDetail> noteDetailList;

    public List<NoteDetail> getNoteDetailList() {
        return noteDetailList;
    }

    public static class NoteDetail {
        @SerializedName("remark_id")
        private String remarkId;
        @SerializedName("content")
        private String content;
        @SerializedName("create_time")
        private String createTime;

        public String getRemarkId() {
            return remarkId;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
