/*
 * Read-only holder for a leave message created from the web page. It has no setters or
 * constructor, so its private fields are filled only reflectively, as a JSON mapper does; any
 * field left unfilled reads null.
 */
package com.fenmetix.supersdk.customerserver.model;

/**
 * web创建留言时传入的json
 */
public class LeaveMsg {
    private String callback;
    private String content;
    private String type;
    private String userName;
    private String roleId;
    private String phone;

    public String getCallback() {
        return callback;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getPhone() {
        return phone;
    }
}
