/*
 * Thin wrappers over Glide that load into an ImageView either a local resource, as an animated GIF
 * or a still bitmap, or a URL with or without a placeholder. dontAnimate turns off Glide's default
 * fade, so the image replaces the placeholder at once.
 */
package com.brivetor.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivetor.common.R;

/**
 * 用于添加默认占位图的Glide工具类
 */
public class GlideHelper {
    /**
     * @param isLoadGif 是否加载gif动画
     */
    public static void loadResource(Context context, boolean isLoadGif,
                                    ImageView imageView, Integer isLocalGif) {
        // isLocalGif holds the resource id to load; isLoadGif only chooses between asGif and
        // asBitmap decoding.
        if (isLoadGif) {//使用glide加载gif动态图
            Glide.with(context)
                    .load(isLocalGif)
                    .asGif()
                    .into(imageView);
        } else {//使用glide加载普通图
            Glide.with(context)
                    .load(isLocalGif)
                    .asBitmap()
                    .into(imageView);
        }
    }

    public static void loadWithDefault(Context context, String imageUrl,
                                       ImageView imageView, int idResDefault){
        int idRes;
        //判断资源id是否为0
        if (idResDefault == 0){
            idRes = R.mipmap.default_logo;
        }else {
            idRes = idResDefault;
        }

        Glide.with(context)
                .load(imageUrl)
                .placeholder(idRes)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .dontAnimate()
                .into(imageView);
    }
}
