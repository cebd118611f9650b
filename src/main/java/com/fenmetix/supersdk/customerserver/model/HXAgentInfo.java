/*
 * Holds a support agent's avatar path and nickname; both stay null until they are set.
 */
package com.fenmetix.supersdk.customerserver.model;

/**
 * 客服的头像及昵称
 */
public class HXAgentInfo {
    private String avatarPath;
    private String nickname;

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
