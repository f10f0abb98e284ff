package com.galvovex.product.newsdetail.bean;

/** The activity that the server sends. */
public class ActivityDetailBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
