/*
 * The article's title and content, which Gson reads by field name in objectFromData; keys missing
 * from the body leave these fields null.
 */
package com.galvovex.product.newsdetail.bean;

import com.google.gson.Gson;

/** The article that the server sends. */
public class NewsDetailResponse {
    private String title;
    private String content;

    public static NewsDetailResponse objectFromData(String str) {
        return new Gson().fromJson(str, NewsDetailResponse.class);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
