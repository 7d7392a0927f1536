/*
 * Builds server endpoint URLs from string resources. Each api method formats a resource template,
 * passing the host from plutusHost as the argument. init must therefore be called with a Context
 * before any other method; otherwise context is null and the call throws a NullPointerException.
 */
package com.melrador.ddenglish.network;

import android.content.Context;

import com.melrador.ddenglish.R;

public class ServerUrls {
    /**
     * Set only by init and kept for the whole process, so an application Context is the right
     * thing to pass rather than an Activity.
     */
    private static Context context;

    public static void init(Context context) {
        ServerUrls.context = context;
    }

    public static String plutusHost() {
        // Every endpoint below depends on this host, so changing the ddEnglishHost resource moves
        // all of them.
        return context.getString(R.string.ddEnglishHost);
    }

    /**
     * 获取广告图片url
     */
    public static String api_banners() {
        // The host is the format argument, e.g. a template such as "%1$s/banners" with host "h"
        // gives "h/banners".
        return context.getString(R.string.api_banners, plutusHost());
    }
    /**
     * 获取所有的书籍列表
     */
    public static String api_books(){
        return context.getString(R.string.api_books, plutusHost());
    }
    /**
     * 更新书籍列表
     */
    public static String api_book_update(){
        return context.getString(R.string.api_book_update, plutusHost());
    }
    /**
     * 获取所有的出版社列表
     */
    public static String api_presses(){
        return context.getString(R.string.api_presses, plutusHost());
    }
    /**
     * 用户反馈
     */
    public static String api_user_feedback(){
        return context.getString(R.string.api_user_feedback, plutusHost());
    }
    /**
     * 用户反馈回复
     */
    public static String api_user_feedback_answer(){
        return context.getString(R.string.api_user_feedback_answer, plutusHost());
    }
    /**
     * 获取绘本种类列表
     */
    public static String api_picturebook_category(){
        return context.getString(R.string.api_picturebook_category, plutusHost());
    }
    /**
     * 获取绘本列表
     */
    public static String api_picturebook_list(){
        return context.getString(R.string.api_picturebook_list, plutusHost());
    }

    /**
     * 获取绘本详细
     */
    public static String api_picturebook_detail(){
        return context.getString(R.string.api_picturebook_detail, plutusHost());
    }
}
