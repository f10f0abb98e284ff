package com.galvovex.product.home.bean;

import java.io.Serializable;
import java.util.List;

/** An interaction item: its title, images and publish time. */
public class InteractionBean implements Serializable {
    private String title;
    /** Its one image URL; blank when it has no images to show. */
    private String imageUrl;
    private List<String> imageList;
    /** yyyy-MM-dd HH:mm:ss */
    private String publishtime;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getPublishtime() {
        return publishtime;
    }
}
