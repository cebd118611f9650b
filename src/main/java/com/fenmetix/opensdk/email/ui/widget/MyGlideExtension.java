package com.fenmetix.opensdk.email.ui.widget;

import com.bumptech.glide.annotation.GlideExtension;

/**
 * The email module's Glide extension, which the generated index names; it adds no options.
 */
@GlideExtension
public final class MyGlideExtension {

    private MyGlideExtension() {
    }
}
