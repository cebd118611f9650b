/*
 * Requests a fragment switch or a toast change by carrying a fragment Class, an action that
 * defaults to switch, and a type. Every constructor sets the type to CONTENT, so a TOAST event
 * needs setType afterwards.
 */
package com.fenmetix.libopensdk.event;

public class FragmentEvent extends SuperSDKEvent{

    public static final String CONTENT = "content"; //进行Fragment切换的
    public static final String TOAST = "toast"; //弹出提示框和关闭提示框的

    private String action = "switch"; // the fragment action

    private String type = "";//关闭登录后通知哪一个界面更改

    /**
     * Stays null after the no-argument constructor until setFragmentClass is called.
     */
    private Class mClass;

    public FragmentEvent(){
        type = CONTENT;
    }

    public FragmentEvent(Class clazz){
        mClass = clazz;
        action = "switch";
        type = CONTENT;
    }

    public FragmentEvent(Class clazz, String action) {
        mClass = clazz;
        this.action = action;
        type = CONTENT;
    }

    public Class getFragmentClass(){
        return mClass;
    }

    public void setFragmentClass(Class clazz){
        mClass = clazz;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
