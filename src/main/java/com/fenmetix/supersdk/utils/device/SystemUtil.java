/*
 * Classifies a package by the running-task list and uses that to bring this app's launch activity
 * forward. getAppSatus inspects up to twenty tasks, and clickNotification calls it with the app's
 * own package name before choosing which launch-intent flags to use, if it starts anything.
 */
package com.fenmetix.supersdk.utils.device;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SystemUtil {

    /**
     * 判断app的状态
     * @return 【1、栈顶APP、2.栈内APP、3"未运行"】
     */
    public static int getAppSatus(Context context, String packageName){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the 20 most recent tasks are examined; a package whose task lies further back is
        // reported as not running (3).
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(20);
        if (taskInfoList.isEmpty()) {
            return 3;
        }
        ComponentName componentInfo = taskInfoList.get(0).topActivity;
        //1、栈顶APP
        if (componentInfo.getPackageName().equals(packageName)){
            return 1;
        }
        //2.栈内APP
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList){
            // The first task was already checked above, so a match here means the package tops a
            // background task.
            if (taskInfo.topActivity.getPackageName().equals(packageName)){
                return 2;
            }
        }
        //3"未运行"
        return 3;
    }

    public static void clickNotification(Context context){
        int appSatus = getAppSatus(context, context.getPackageName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Status 1 matches neither branch and starts nothing, since the app is already on top.
        if (appSatus == 3){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } else if(appSatus == 2){
            // REORDER_TO_FRONT is added so an existing instance of the launch activity is moved
            // forward instead of a new one being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
