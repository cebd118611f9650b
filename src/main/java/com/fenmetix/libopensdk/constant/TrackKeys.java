/*
 * Defines the string keys used in tracking payloads, gathered in the nested Common class. Several
 * field names differ from their values: STUTAS gives states, CURRENT_TIME gives time and JSON_DATA
 * gives jsonData, so the key that is sent is the string, not the field name.
 */
package com.fenmetix.libopensdk.constant;

/**
 * 埋点的 key 定义
 */

public class TrackKeys {

    public static class Common{
        public static final String EVENT_NAME = "event_name";
        public static final String SUPER_UID = "super_uid";
        public static final String SUPER_ID = "super_id";
        public static final String STEP = "step";
        public static final String STUTAS = "states";
        public static final String DEVICE_MODEL = "device_model";
        public static final String DEVICE_ID = "device_id";
        public static final String CHANNEL_ID = "channel_id";
        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_MSG = "error_msg";
        public static final String JSON_DATA = "jsonData";
        public static final String OPEN_ID = "open_id";
        public static final String CURRENT_TIME = "time";
        public static final String REPORT_NUM = "report_num";
        public static final String DATA = "data";
    }
}
