/*
 * Extends Glide's RequestManager so that the typed builders it creates are AppRequestBuilder and
 * the default options it stores are AppRequestOptions; GlideApp.with casts Glide's managers to
 * this type.
 */
package com.quarenia.trade.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // A plain RequestOptions is copied into a fresh AppRequestOptions via apply, so the stored
        // defaults are always this subclass; one that already is passes through as is.
        super.setRequestOptions(requestOptions instanceof AppRequestOptions ? requestOptions : new AppRequestOptions().apply(requestOptions));
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // The casts in asBitmap, asDrawable and loadUrl hold only while the superclass builds its
        // builders through this method.
        return new AppRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadUrl(String url) {
        return (AppRequestBuilder<Drawable>) super.load(url);
    }
}
