/*
 * Shows a column's articles in a plain list, one map per row, each row's text taken from the map's
 * "title" value. Rows use the platform's one-line list item layout and are reused through
 * convertView, so only their text changes from row to row.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;

/** The articles of a column, a row each showing its title; a null list shows none. */
public class ModuleArticleAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> articles;
    private boolean inSubscribeList;

    public ModuleArticleAdapter(Activity activity, ArrayList<HashMap<String, String>> articles, int pageId,
                                String columnName, int position, int columnId, int columnStyleIndex,
                                Column column, ListCallback callback) {
        this.activity = activity;
        this.articles = articles;
    }

    public void setInSubscribeList(boolean inSubscribeList) {
        this.inSubscribeList = inSubscribeList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks getView for no rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated only when the list has no recycled one to hand back; a reused row
        // keeps its layout, and the next step replaces its text.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(articles.get(position).get("title"));
        return convertView;
    }
}
