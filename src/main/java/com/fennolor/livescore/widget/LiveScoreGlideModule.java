package com.fennolor.livescore.widget;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide's annotation processor generates ImageLoader, GlideRequests and GlideRequest in this
 * package from this module.
 */
@GlideModule(glideName = "ImageLoader")
public final class LiveScoreGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module entries in the manifest, so only
        // annotated modules apply.
        return false;
    }
}
