package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/** A server's answer: a success flag or a status, and its data. */
public class ResultBean {
    private boolean success;
    private int status;
    public JsonElement data;

    /** Null for a body that is no JSON object. */
    public static ResultBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, ResultBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }
}
