package com.fenmetix.library.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface OnPermission {
    /**
     * @param isAllGranted 是否全部授权
     * @param grantedPermission 已授权的权限
     * @param notGrantedPermission 未授权的权限
     */
    void permissionResult(boolean isAllGranted, List<String> grantedPermission, List<String> notGrantedPermission);
}
