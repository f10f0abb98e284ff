/*
 * Turns a JSON array of article objects into a list of string maps, the shape from which the
 * article adapters read "title".
 */
package com.galvovex.product.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ArticleJsonParser {

    /** A JSON array of articles as a list of maps of their fields as text. */
    public static ArrayList<HashMap<String, String>> parseArticleList(String json) throws JSONException {
        ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
        // Throws JSONException when json is not an array, and getJSONObject throws when an element
        // is not an object, so one bad element fails the whole list.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HashMap<String, String> article = new HashMap<String, String>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each key becomes one map entry whose value is the text from getString; the maps
                // are HashMaps, so the order of the fields is not kept.
                article.put(key, object.getString(key));
            }
            articles.add(article);
        }
        return articles;
    }
}
