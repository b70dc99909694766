/*
 * Gives Glide the app's QuareNiaGlideModule. Each setup callback Glide makes on this object is
 * passed straight to one module instance, and the factory it returns decides the class of every
 * request manager. Glide calls applyOptions on its builder before it is built and
 * registerComponents after, so the module sees both through the same instance.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.quarenia.trade.modules.AppRequestManager;
import com.quarenia.trade.modules.QuareNiaGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's QuareNiaGlideModule (the processor is not
 * served, so it is written here): Glide looks this class up by name at its first use, applies the
 * app's module through it, and builds every request manager as an AppRequestManager, which
 * GlideApp's casts rely on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final QuareNiaGlideModule appGlideModule;

    /**
     * The context is unused; the module needs none to be built.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new QuareNiaGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // No module class found by manifest parsing is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Called once for each lifecycle Glide tracks (the application, an activity or a
                // fragment), so every manager it hands out has this subclass's methods.
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
