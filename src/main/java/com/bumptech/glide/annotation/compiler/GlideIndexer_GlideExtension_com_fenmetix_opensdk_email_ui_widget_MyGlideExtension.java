/*
 * Empty public class with no members, fields or methods at all.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideExtension_com_fenmetix_opensdk_email_ui_widget_MyGlideExtension {}
