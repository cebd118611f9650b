/*
 * Holds public string constants only: HTTP_VERSION carries "2.0", and the others hold tag strings
 * such as "SSDK_WHITE".
 */
package com.fenmetix.libopensdk.conf;

public class SDKConfig {
    public final static String OPENSDK_VERSION = "OPENSDK_VERSION";
    public final static String HTTP_VERSION = "2.0";

    public final static String WHITE = "SSDK_WHITE";
    public final static String BLACK = "SSDK_BLACK";

    public final static String SSDK_THEME = "SSDK_THEME"; //主题

    public final static String JANALYTICS_DEBUG = "JPUSH_DEBUG";

}
