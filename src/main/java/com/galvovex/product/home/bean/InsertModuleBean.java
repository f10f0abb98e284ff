package com.galvovex.product.home.bean;

import com.google.gson.JsonArray;

/** A showcase module inserted into the subscribe list. */
public class InsertModuleBean {
    /** 0 recommended columns, 1 article list, 2 specials, 3 aggregate. */
    public int type;
    public JsonArray columns;
    public JsonArray articles;
    /** True shows a theme-coloured block before the name instead of markTag. */
    public boolean markColor;
    public String markTag;
    public String moduleName;
}
