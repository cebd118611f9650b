/*
 * Immutable pair of title and content strings that PermissionFragment puts into its explanation
 * dialog.
 */
package com.fenmetix.library.permission;

/**
 * 权限说明弹框的标题与内容
 */
public class PermissionMessage {

    private final String title;
    private final String content;

    public PermissionMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
