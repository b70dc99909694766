package com.quarenia.trade.modules;

import android.content.Context;

import unnamed.BaseGlideModule;
import unnamed.GlideConfigBuilder;
import unnamed.InternalDiskCacheFactory;
import unnamed.LruMemoryCache;

public class QuareNiaGlideModule extends BaseGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Manifest-declared modules are not parsed; this module alone configures the image loader.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideConfigBuilder builder) {

        // Memory cache limit of 20 MB: 1024 * 1024 * 20 = 20,971,520 bytes.
        int memoryCacheSizeBytes = 1024 * 1024 * 20;  // 20MB
        builder.setMemoryCache(new LruMemoryCache(memoryCacheSizeBytes));

        // Disk cache of 200 MB: 1024 * 1024 * 200 = 209,715,200 bytes, in internal storage.
        builder.setDiskCache(new InternalDiskCacheFactory(context, 1024 * 1024 * 200));
    }
}
