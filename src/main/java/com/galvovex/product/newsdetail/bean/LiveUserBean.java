package com.galvovex.product.newsdetail.bean;

/** A live post's viewers. */
public class LiveUserBean {
    private int count;

    public int getCount() {
        return count;
    }
}
