package com.fenmetix.libsupersdk.manager;

/**
 * Anti-addiction state of the logged-in user: whether the real-name dialog is showing, and the
 * heartbeat that stops at logout.
 */
public class AntiAddictionManager {

    private static AntiAddictionManager instance;
    private boolean showDialog = false;
    private boolean heartbeat = false;

    private AntiAddictionManager() {
    }

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void startHeart() {
        heartbeat = true;
    }

    public void stopHeart() {
        heartbeat = false;
    }
}
