/*
 * The logged-in member as parsed from the server. TaskSubmitUtil reads the user id through
 * getData, which it checks for null first.
 */
package com.galvovex.product.memberCenter.beans;

/** The logged-in member. */
public class Account {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;

        public String getUserid() {
            return userid;
        }
    }
}
