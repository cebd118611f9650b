/*
 * Read-only holder for a comment that the web page adds to an existing leave message, named by
 * ticketId. Its attached files form a nested list of type and url pairs.
 */
package com.fenmetix.supersdk.customerserver.model;

import java.util.List;

/**
 * web创建留言评论时传入的json
 */
public class LeaveMsgCommit {
    private String callback;
    private String content;
    private String name;
    private String ticketId;
    /**
     * Has no initializer, so it stays null unless the input fills it; check it before iterating.
     */
    private List<Annexes> fileList;

    public String getCallback() {
        return callback;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getTicketId() {
        return ticketId;
    }

    public List<Annexes> getFileList() {
        return fileList;
    }

    /**
     * 评论附件
     */
    public static class Annexes {
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
