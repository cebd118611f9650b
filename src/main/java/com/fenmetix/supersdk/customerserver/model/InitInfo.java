/*
 * Holds the player fields used when signing in to the customer-service IM.
 */
package com.fenmetix.supersdk.customerserver.model;

/**
 * 登录客服IM时的玩家信息，空串表示未登录游戏
 */
public class InitInfo {
    /**
     * Each field starts as an empty string rather than null, so a player not yet set reads as
     * empty.
     */
    private String uid = "";
    private String roleId = "";
    private String roleName = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
