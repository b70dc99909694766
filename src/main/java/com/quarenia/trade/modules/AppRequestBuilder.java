/*
 * Specializes Glide's RequestBuilder so that each chained setter returns AppRequestBuilder rather
 * than the base type, which lets callers mix library setters and placeholderId in one chain. Each
 * override delegates to the superclass and then either casts the result or returns this. A cast
 * holds only while the superclass returns this builder or a copy of it, since Object.clone keeps
 * the runtime class. AppRequestManager.as creates the instances.
 */
package com.quarenia.trade.modules;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package gets builders from AppRequestManager.as rather
     * than constructing them.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The copy made by Object.clone keeps this runtime class, so the cast back to
        // AppRequestBuilder succeeds.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // The superclass records the model, and this same instance is returned for chaining, so no
        // cast is needed.
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String model) {
        // A String argument would otherwise resolve to the superclass load(String), which is more
        // specific than load(Object) and returns the base type, so this overload keeps the chain
        // typed.
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        // Scales the loaded size relative to the target. For example, 0.5 on a 400 px wide target
        // loads about 200 px wide. Glide rejects values outside 0 to 1.
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
    }

    /**
     * Not an override. It is a second name for placeholder(int) and calls the same superclass
     * method, so both set the same placeholder resource id.
     */
    public AppRequestBuilder<TranscodeType> placeholderId(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
    }

    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Merges options into this builder's own. Only fields set in options replace current ones,
        // so options that set just a placeholder leave the disk cache strategy unchanged.
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }
}
