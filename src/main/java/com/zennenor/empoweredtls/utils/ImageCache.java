package com.zennenor.empoweredtls.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * The images cached by Glide, in memory and on disk.
 */
public class ImageCache {

    private final Context context;

    public ImageCache(Context context) {
        this.context = context;
    }

    public void clearCache() {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
