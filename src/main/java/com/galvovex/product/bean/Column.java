/*
 * A news column as the server sends it. objectFromData reads it from JSON with Gson, and screens
 * pass it to each other as a Serializable extra. Lists read its name, image, style and
 * subscription flag through the getters, and ColumnSubscribeHelper sets columnId and the flag
 * directly.
 */
package com.galvovex.product.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/** A news column. */
public class Column implements Serializable {
    public int columnId;
    private String columnName;
    private String columnImage;
    private int columnStyleIndex;
    private String padIcon;
    /** 1 when the reader subscribes to it. */
    private int isSubscribe;
    /** The special that a special column shows. */
    public int specialColumn;

    /**
     * Gson fills fields by name, so any key missing from str leaves its field at the default, 0
     * for the ints and null for the strings.
     */
    public static Column objectFromData(String str) {
        return new Gson().fromJson(str, Column.class);
    }

    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public int getColumnStyleIndex() {
        return columnStyleIndex;
    }

    public String getPadIcon() {
        return padIcon;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
