package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;
import java.util.List;

/** A topic that a reader submitted, with its audit state. */
public class TopicInBean implements Serializable {
    /** 0 pending audit, 1 passed, 2 rejected. */
    private int status;
    private String topic;
    private String content;
    private List<String> imgUrl;
    private int countPraise;
    private int countDiscuss;
    /** Milliseconds since the epoch. */
    private String pubTime;

    public int getStatus() {
        return status;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public String getPubTime() {
        return pubTime;
    }
}
