/*
 * Glide configuration for the app: scanning the manifest for modules is turned off, and the
 * builder gets a 20 MiB in-memory LRU cache and a 200 MiB disk cache in internal cache storage.
 */
package com.quarenia.trade.modules;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

public class QuareNiaGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        int memoryCacheSizeBytes = 1024 * 1024 * 20;  // 20MB
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));

        // 1024 × 1024 × 200 = 209,715,200 bytes.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 200));
    }
}
