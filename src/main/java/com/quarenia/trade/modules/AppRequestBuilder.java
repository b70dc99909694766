package com.quarenia.trade.modules;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import unnamed.ah;
import unnamed.mi;
import unnamed.rn;
import unnamed.tg;
import unnamed.tl;
import unnamed.vn;
import unnamed.xg;
import unnamed.zg;

/**
 * Narrows the return type of the builder's chained calls to this subclass. It adds the named
 * placeholderId and centerCrop methods, which wrap a0 and c.
 */
public class AppRequestBuilder<TranscodeType> extends zg<TranscodeType> implements Cloneable {

    AppRequestBuilder(tg glide, ah requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> e(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(mi cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(tl strategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    /**
     * Returns this, so the model set on this builder is kept instead of a copy.
     */
    @Override
    public AppRequestBuilder<TranscodeType> t0(Object model) {
        super.t0(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> u0(String model) {
        super.u0(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> L() {
        return (AppRequestBuilder<TranscodeType>) super.L();
    }

    @Override
    public AppRequestBuilder<TranscodeType> M() {
        return (AppRequestBuilder<TranscodeType>) super.M();
    }

    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    public AppRequestBuilder<TranscodeType> Q(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.Q(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> R(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.R(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> S(xg priority) {
        return (AppRequestBuilder<TranscodeType>) super.S(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> W(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.W(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> X(Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.X(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Y(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.Y(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Z(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.Z(enabled);
    }

    public AppRequestBuilder<TranscodeType> placeholderId(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a0(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b0(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.b0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f0(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.f0(enabled);
    }

    /**
     * The listener is applied to this builder, which is then returned.
     */
    @Override
    public AppRequestBuilder<TranscodeType> g0(vn<TranscodeType> listener) {
        super.g0(listener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(rn<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.a(options);
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }
}
