/*
 * Wraps Glide's RequestBuilder so that each option, listener, thumbnail and load call returns
 * GlideRequest with its TranscodeType. Every override only calls the superclass and casts the
 * result; none adds behavior. GlideRequests creates instances through the four-argument
 * constructor, and the download-only path copies an existing builder through the two-argument one.
 * The casts rely on the superclass returning this builder or a clone of it, whose runtime class
 * stays GlideRequest.
 */
package com.velmeria.android.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose chained calls all return {@code GlideRequest}, so option
 * methods can be called in sequence without losing the type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
  /**
   * Copies another builder's state into a new one with a different result class; used below to
   * derive the File request for downloads.
   */
  GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Starts a fresh request bound to the given Glide, manager and context; GlideRequests.as calls
   * this for each new request type.
   */
  GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Applies Glide's download-only options on top of the copied state, so a download to a File
   * reuses this request's settings; apply already returns GlideRequest, so no cast is needed.
   */
  @Override
  protected GlideRequest<File> getDownloadOnlyRequest() {
    return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  /**
   * Like each override below, this only narrows the return type so the next chained call still
   * sees GlideRequest.
   */
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float arg0) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean arg0) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean arg0) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(arg0);
  }

  /**
   * When true, the load is served only from memory or disk cache and fails instead of fetching
   * from the source.
   */
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean arg0) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy arg0) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> priority(Priority arg0) {
    return (GlideRequest<TranscodeType>) super.priority(arg0);
  }

  /**
   * The placeholder, fallback and error overloads come in pairs: one takes a Drawable, the other
   * an Android resource id.
   */
  @Override
  public GlideRequest<TranscodeType> placeholder(Drawable arg0) {
    return (GlideRequest<TranscodeType>) super.placeholder(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> placeholder(int arg0) {
    return (GlideRequest<TranscodeType>) super.placeholder(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(Drawable arg0) {
    return (GlideRequest<TranscodeType>) super.fallback(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> fallback(int arg0) {
    return (GlideRequest<TranscodeType>) super.fallback(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> error(Drawable arg0) {
    return (GlideRequest<TranscodeType>) super.error(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> error(int arg0) {
    return (GlideRequest<TranscodeType>) super.error(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> theme(Resources.Theme arg0) {
    return (GlideRequest<TranscodeType>) super.theme(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean arg0) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> override(int arg0, int arg1) {
    return (GlideRequest<TranscodeType>) super.override(arg0, arg1);
  }

  /**
   * A single size is used for both width and height, as in override(size, size).
   */
  @Override
  public GlideRequest<TranscodeType> override(int arg0) {
    return (GlideRequest<TranscodeType>) super.override(arg0);
  }

  /**
   * The signature key becomes part of the cache key, so changing it forces a fresh load instead of
   * a cached one.
   */
  @Override
  public GlideRequest<TranscodeType> signature(Key arg0) {
    return (GlideRequest<TranscodeType>) super.signature(arg0);
  }

  /**
   * Sets a typed decode or encode option; Y ties the value to the option's type at compile time.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> set(Option<Y> arg0, Y arg1) {
    return (GlideRequest<TranscodeType>) super.set(arg0, arg1);
  }

  @Override
  public GlideRequest<TranscodeType> decode(Class<?> arg0) {
    return (GlideRequest<TranscodeType>) super.decode(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat arg0) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> encodeQuality(int arg0) {
    return (GlideRequest<TranscodeType>) super.encodeQuality(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> frame(long arg0) {
    return (GlideRequest<TranscodeType>) super.frame(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> format(DecodeFormat arg0) {
    return (GlideRequest<TranscodeType>) super.format(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @Override
  public GlideRequest<TranscodeType> downsample(DownsampleStrategy arg0) {
    return (GlideRequest<TranscodeType>) super.downsample(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> timeout(int arg0) {
    return (GlideRequest<TranscodeType>) super.timeout(arg0);
  }

  /**
   * Each optional variant pairs with the plain one after it and is applied only when a
   * transformation exists for the loaded resource type.
   */
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> arg0) {
    return (GlideRequest<TranscodeType>) super.transform(arg0);
  }

  /**
   * Generic varargs cause unchecked and varargs warnings, which the annotation silences; all
   * transformations are passed on together.
   */
  @SuppressWarnings({
      "unchecked",
      "varargs"
  })
  @Override
  public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... args) {
    return (GlideRequest<TranscodeType>) super.transform(args);
  }

  /**
   * Kept deprecated to match the superclass; it forwards the array unchanged like transform above.
   */
  @Deprecated
  @SuppressWarnings({
      "unchecked",
      "varargs"
  })
  @Override
  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... args) {
    return (GlideRequest<TranscodeType>) super.transforms(args);
  }

  @Override
  public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> arg0) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(arg0);
  }

  /**
   * The Class-keyed overloads register a transformation for the resource class Y rather than for
   * Bitmap.
   */
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> arg0,
      Transformation<Y> arg1) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(arg0, arg1);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> transform(Class<Y> arg0,
      Transformation<Y> arg1) {
    return (GlideRequest<TranscodeType>) super.transform(arg0, arg1);
  }

  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  /**
   * Turns off the transition animation when the resource is shown.
   */
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  /**
   * Merges the given options into this request's options; values set here win over ones set
   * earlier on this builder.
   */
  @Override
  public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> arg0) {
    return (GlideRequest<TranscodeType>) super.apply(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> arg0) {
    return (GlideRequest<TranscodeType>) super.transition(arg0);
  }

  /**
   * listener replaces any listeners already set, whereas addListener below appends to them.
   */
  @Override
  public GlideRequest<TranscodeType> listener(
      RequestListener<TranscodeType> arg0) {
    return (GlideRequest<TranscodeType>) super.listener(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(
      RequestListener<TranscodeType> arg0) {
    return (GlideRequest<TranscodeType>) super.addListener(arg0);
  }

  /**
   * The error builder starts only if this request fails, and its result must match TranscodeType.
   */
  @Override
  public GlideRequest<TranscodeType> error(
      RequestBuilder<TranscodeType> arg0) {
    return (GlideRequest<TranscodeType>) super.error(arg0);
  }

  /**
   * Thumbnail requests load alongside this one and are shown until the full result arrives.
   */
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> arg0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(arg0);
  }

  /**
   * The method is final because SafeVarargs may only be placed on methods that cannot be
   * overridden.
   */
  @SafeVarargs
  @Override
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... args) {
    return (GlideRequest<TranscodeType>) super.thumbnail(args);
  }

  /**
   * A float thumbnail loads the same model at that fraction of the target size.
   */
  @Override
  public GlideRequest<TranscodeType> thumbnail(float arg0) {
    return (GlideRequest<TranscodeType>) super.thumbnail(arg0);
  }

  /**
   * Each load overload sets the model to fetch; its type decides how Glide resolves it, such as a
   * String path or URL, a Uri, a File or an Integer resource id.
   */
  @Override
  public GlideRequest<TranscodeType> load(Object arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(String arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(File arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  /**
   * Deprecated to match the superclass; a String or Uri can name the same location.
   */
  @Deprecated
  @Override
  public GlideRequest<TranscodeType> load(URL arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  /**
   * The byte array is treated as encoded image data.
   */
  @Override
  public GlideRequest<TranscodeType> load(byte[] arg0) {
    return (GlideRequest<TranscodeType>) super.load(arg0);
  }

  /**
   * Narrows clone's return type; Object.clone keeps the runtime class, so the copy is a
   * GlideRequest and the cast holds.
   */
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
