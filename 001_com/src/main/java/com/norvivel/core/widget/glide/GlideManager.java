/*
 * Static helpers that load images into an ImageView through Glide, taking the context from the
 * BaseAppContext singleton. The overloads funnel into two main paths. setRemoteImage skips blank
 * URLs and uses one drawable as both the loading and the error image. setRoundImage loads the
 * image plainly when the rounding is 0; otherwise it applies GlideRoundTransform and adds
 * placeholder and error drawables only when their ids are positive. setCircleImage applies
 * GlideCircleTransform instead.
 */
package com.norvivel.core.widget.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.R;
import com.norvivel.core.utils.StringUtils;

//todo 这里应使用mvp避免直接使用BaseAppContext
public class GlideManager {
    /**
     * A URL that StringUtils.isBlank accepts starts no request, so the view keeps whatever
     * drawable it already shows.
     */
    public static void setRemoteImage(ImageView imageView, String url, int def) {
        if (!StringUtils.isBlank(url)) {
            Glide.with(BaseAppContext.getInstance()._context)
                    .load(url)
                    .apply(new RequestOptions().placeholder(def).error(def))
                    .into(imageView);
        }
    }

    public static void setRemoteImage(ImageView imageView, String url) {
        setRemoteImage(imageView, url, R.drawable.image_no);
    }

    /**
     * A rounding of 0 selects the plain-load branch, which applies no placeholder or error image.
     */
    public static void setImage(String url, ImageView imageView) {
        setRoundImage(imageView, url, 0, R.drawable.image_no);
    }

    /**
     * Uses a 10-pixel rounding and def 0, so the rounded load sets no placeholder.
     */
    public static void setRoundImage(ImageView imageView, String url) {
        setRoundImage(imageView, url, 10, 0);
    }

    /**
     * 加载圆角图片
     *
     * @param imageView
     * @param url
     * @param roundingPixels
     * @param def
     */
    public static void setRoundImage(ImageView imageView, String url, int roundingPixels, int def) {
        // A rounding of 0 skips both the transform and all placeholder handling.
        if (roundingPixels == 0) {
            Glide.with(BaseAppContext.getInstance().application).load(url).into(imageView);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(
                    BaseAppContext.getInstance().application, roundingPixels));
            // Only positive resource ids are applied, so 0 means no placeholder.
            if (def > 0) {
                requestOptions.placeholder(def);
            }
            Glide.with(BaseAppContext.getInstance().application).load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载圆角图片
     *
     * @param imageView
     * @param Url
     * @param roundingPixels
     * @param loadingResId
     * @param failResId
     */
    public static void setRoundImage(ImageView imageView, Object Url, int roundingPixels, int loadingResId, int failResId) {
        // Url is an Object so that any model Glide's load accepts can be passed.
        if (roundingPixels == 0) {
            Glide.with(BaseAppContext.getInstance().application).load(Url).into(imageView);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(
                    BaseAppContext.getInstance().application, roundingPixels));
            // Zero ids leave out the placeholder or error drawable respectively.
            if (loadingResId > 0) {
                requestOptions.placeholder(loadingResId);
            }
            if (failResId > 0) {
                requestOptions.error(failResId);
            }
            Glide.with(BaseAppContext.getInstance().application).load(Url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * 加载圆形图片
     *
     * @param url
     * @param imageView
     */
    public static void setCircleImage(String url, ImageView imageView) {
        // The circle transform is the only option applied; there is no placeholder or error
        // drawable.
        RequestBuilder<Drawable> builder = Glide.with(BaseAppContext.getInstance().application).load(url);
        builder.apply(RequestOptions.bitmapTransform(new GlideCircleTransform(BaseAppContext.getInstance().application)))
                .into(imageView);

    }
}
