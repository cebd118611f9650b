package com.hyphenate.helpdesk.domain;

import java.util.List;

/**
 * Stand-in for the helpdesk SDK: the body of a new comment on a ticket, sent as JSON.
 */
public class NewCommentBody {
    private String content;
    private CreatorBean creator;
    private List<AttachmentsBean> attachments;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public static class CreatorBean {
        private String name;
        private String username;
        private String type;

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class AttachmentsBean {
        private String type;
        private String name;
        private String url;

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
