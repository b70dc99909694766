package com.quarenia.trade.modules;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import unnamed.mi;
import unnamed.rn;
import unnamed.tl;
import unnamed.wn;
import unnamed.xg;

/**
 * Narrows the return type of each chained option call to AppRequestOptions, so calls can be
 * chained without casts. Each method only delegates to the superclass.
 */
public final class AppRequestOptions extends wn implements Cloneable {
    @Override
    public AppRequestOptions Z(boolean enabled) {
        return (AppRequestOptions) super.Z(enabled);
    }

    @Override
    public AppRequestOptions b0(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.b0(transformation);
    }

    @Override
    public AppRequestOptions f0(boolean enabled) {
        return (AppRequestOptions) super.f0(enabled);
    }

    @Override
    public AppRequestOptions a(rn<?> options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions e(Class<?> resourceClass) {
        return (AppRequestOptions) super.e(resourceClass);
    }

    @Override
    public AppRequestOptions f(mi cacheStrategy) {
        return (AppRequestOptions) super.f(cacheStrategy);
    }

    @Override
    public AppRequestOptions g(tl strategy) {
        return (AppRequestOptions) super.g(strategy);
    }

    @Override
    public AppRequestOptions h(int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    /**
     * Returns this instead of the superclass result, so the call mutates these options in place.
     */
    @Override
    public AppRequestOptions K() {
        super.K();
        return this;
    }

    @Override
    public AppRequestOptions L() {
        return (AppRequestOptions) super.L();
    }

    @Override
    public AppRequestOptions M() {
        return (AppRequestOptions) super.M();
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions Q(int width, int height) {
        return (AppRequestOptions) super.Q(width, height);
    }

    @Override
    public AppRequestOptions R(int resourceId) {
        return (AppRequestOptions) super.R(resourceId);
    }

    @Override
    public AppRequestOptions S(xg priority) {
        return (AppRequestOptions) super.S(priority);
    }

    @Override
    public <Y> AppRequestOptions W(Option<Y> option, Y value) {
        return (AppRequestOptions) super.W(option, value);
    }

    @Override
    public AppRequestOptions X(Key signature) {
        return (AppRequestOptions) super.X(signature);
    }

    @Override
    public AppRequestOptions Y(float multiplier) {
        return (AppRequestOptions) super.Y(multiplier);
    }
}
