/*
 * Keeps bitmaps in one shared, lazily created in-memory map keyed by string, holding each through
 * a SoftReference so the garbage collector may reclaim it under memory pressure.
 */
package com.velrotro.lifesensen.network.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ShareImageUtil {
    private static ShareImageUtil util = null;
    HashMap<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();

    public static ShareImageUtil getInstance() {
        if (util == null) {
            util = new ShareImageUtil();
        }
        return util;
    }

    public void put(String key, Bitmap bmp) {
        SoftReference<Bitmap> soft = new SoftReference<Bitmap>(bmp);
        map.put(key, soft);
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    /**
     * Returns null both for an unknown key and for an entry whose bitmap was reclaimed; a
     * reclaimed entry's key stays in the map until removed.
     */
    public Bitmap get(String key) {
        SoftReference<Bitmap> soft = map.get(key);
        if (soft != null) {
            return soft.get();
        } else {
            return null;
        }
    }
}
