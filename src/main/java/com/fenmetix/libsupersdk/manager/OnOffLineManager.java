package com.fenmetix.libsupersdk.manager;

/**
 * Online state of the logged-in user: the heartbeat runs from login to logout.
 */
public class OnOffLineManager {

    private static OnOffLineManager instance;
    private boolean heartbeat = false;

    private OnOffLineManager() {
    }

    public static synchronized OnOffLineManager getInstance() {
        if (instance == null) {
            instance = new OnOffLineManager();
        }
        return instance;
    }

    public void startHeart() {
        heartbeat = true;
    }

    public void stopHeart() {
        heartbeat = false;
    }
}
