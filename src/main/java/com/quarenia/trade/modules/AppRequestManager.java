package com.quarenia.trade.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import unnamed.ah;
import unnamed.tg;
import unnamed.wn;

/**
 * Request manager that hands out AppRequestBuilder instances and makes sure applied options are
 * AppRequestOptions.
 */
public class AppRequestManager extends ah {

    public AppRequestManager(tg glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void s(wn requestOptions) {
        // Options that are not already AppRequestOptions are copied into a new instance, so the
        // stored options always have the subclass type.
        super.s(requestOptions instanceof AppRequestOptions ? requestOptions : new AppRequestOptions().a(requestOptions));
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> i(Class<ResourceType> resourceClass) {
        // Passes the manager's glide and context fields, so every builder created here is an
        // AppRequestBuilder.
        return new AppRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }

    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }

    public AppRequestBuilder<Drawable> loadUrl(String url) {
        return (AppRequestBuilder<Drawable>) super.p(url);
    }
}
