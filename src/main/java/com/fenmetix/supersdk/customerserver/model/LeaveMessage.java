/*
 * Shape of a leave-message list: a total count and a list of entries, each entry with an id, a
 * status holding a code, and an update time.
 */
package com.fenmetix.supersdk.customerserver.model;

import java.util.Date;
import java.util.List;

/**
 * 技能组的留言列表
 */
public class LeaveMessage {
    /**
     * Kept as its own field apart from entities, so it is not derived from the list's size.
     */
    private int totalElements;
    private List<Entities> entities;

    public int getTotalElements() {
        return totalElements;
    }

    public List<Entities> getEntities() {
        return entities;
    }

    /**
     * 一条留言
     */
    public static class Entities {
        private long id;
        private Status status;
        private Date updated_at;

        public long getId() {
            return id;
        }

        public Status getStatus() {
            return status;
        }

        public Date getUpdated_at() {
            return updated_at;
        }
    }

    /**
     * 留言状态，如Pending
     */
    public static class Status {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
