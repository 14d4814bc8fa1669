/*
 * A RequestOptions subclass whose apply() returns GlideOptions, so the result of merging other
 * options into it still has the GlideOptions type.
 */
package com.velmeria.android.data;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} type of {@link GlideRequests}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
