/*
 * Stores a toast's message, optional code, type and action as strings in the base event data,
 * under the keys message, code, type and action, and reads them back through getData. No
 * constructor sets the action, so getAction reflects only setAction or the show, hide and replace
 * calls.
 */
package com.fenmetix.libopensdk.event;

public class ToastEvent extends SuperSDKEvent {
    public ToastEvent() {
    }

    public ToastEvent(String msg, String type) {
        setData("message", msg);
        setData("type", type);
    }

    /**
     * Only this constructor stores a code; setCode does not exist, so getCode finds a value only
     * after this constructor.
     */
    public ToastEvent(String code, String msg, String type) {
        setData("code", code);
        setData("message", msg);
        setData("type", type);
    }

    public String getMsg() {
        return getData("message");
    }

    public void setMsg(String msg) {
        setData("message", msg);
    }

    public String getCode() {
        return getData("code");
    }

    public String getType() {
        return getData("type");
    }

    public void setType(String type) {
        setData("type", type);
    }


    @Override
    public String getAction() {
        return getData("action");
    }

    public void setAction(String action){
        setData("action",action);
    }
    public void show(){
        setData("action","show");
    }
    public void hide(){
        setData("action","hide");
    }
    public void replace(){
        setData("action","replace");
    }
}
