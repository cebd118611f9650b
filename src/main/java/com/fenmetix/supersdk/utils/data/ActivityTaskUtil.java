/*
 * Keeps a process-wide list of activities so they can all be closed together: callers register
 * activities with addActivity and may drop them with removeActivity, and backToMainActivity drains
 * the list, finishing each entry that is not already finishing.
 */
package com.fenmetix.supersdk.utils.data;

import android.app.Activity;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.LinkedList;

public class ActivityTaskUtil {

    /**
     * Static, so entries outlive any single screen; add appends at the tail and backToMainActivity
     * removes from the head, so the oldest registered activity is finished first.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();

    public static void backToMainActivity(Activity activity) {
        backToMainActivity();
    }

    public static void backToMainActivity() {
        while (!activityStack.isEmpty()) {

            Activity temp = activityStack.remove();
            LogUtil.d("ActivityTaskUtil: remove activity: " + temp.getClass().getName());

            if (temp != null && !temp.isFinishing()) {
                temp.finish();
            }

            LogUtil.d("activityTaskUtil: " + activityStack.size() + " activities");
        }
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
        LogUtil.d("ActivityTaskUtil: add activity: " + activity.getClass().getName());
        LogUtil.d("ActivityTaskUtil: total activities: " + activityStack.size());
    }


    public static void removeActivity(Activity activity) {
        if (!activityStack.isEmpty()) {
            // Removes only the first entry equal to the argument, so an activity added twice is
            // still listed once afterwards.
            boolean status = activityStack.remove(activity);
            if (status) {
                LogUtil.d("ActivityTaskUtil: remove activity: " + activity.getClass().getName());
            }


        }

        LogUtil.d("ActivityTaskUtil: remove activity. total activities: " + activityStack.size());
    }
}
