/*
 * Holds app-wide settings reached through static methods: one image-loading options object that
 * all callers share, and one long value kept in the settings preferences under the key
 * "isShowRecomNoticeIcon". The options are built on the first call and reused after that. The
 * stored value reads back as 0 until it has been set.
 */
package com.alretra.fengshui;

import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.alretra.fengshui.utils.ApplicationUtils;

public class AppConfig {

    private static DisplayImageOptions sDisplayImageOptionsRoundedCache;

    // 网页logo使用options
    public static DisplayImageOptions getDisplayImageOptionsRoundedCache() {
        // The builder runs only while the field is null, so every later call returns the same
        // instance.
        if (sDisplayImageOptionsRoundedCache == null) {
            // 加载网页上的图片
            sDisplayImageOptionsRoundedCache = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.applist_default_lgo)
                    .showImageForEmptyUri(R.drawable.applist_default_lgo)
                    .showImageOnFail(R.drawable.applist_default_lgo)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(80))
                    .build();
        }
        return sDisplayImageOptionsRoundedCache;
    }

    public static void setRecomNoticeIconTime(long date) {
        SharedPreferences preferences = ApplicationUtils
                .getSettingPreferences();
        SharedPreferences.Editor e = preferences.edit();
        e.putLong("isShowRecomNoticeIcon", date);
        // commit() writes synchronously and returns only after the value is stored.
        e.commit();
    }

    public static long getRecomNoticeIconTime() {
        SharedPreferences preferences = ApplicationUtils
                .getSettingPreferences();
        // Returns 0 when the key has never been written.
        return preferences.getLong("isShowRecomNoticeIcon", 0);
    }

}
