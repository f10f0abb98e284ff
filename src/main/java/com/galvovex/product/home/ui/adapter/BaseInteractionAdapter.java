/*
 * The base of the interaction lists: it holds the items and their column, answers the list's
 * count, item and id queries, and leaves building the rows to subclasses. openItem starts the news
 * detail screen with the item at a position and the column in its extras.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.List;

/** Holds the interaction items of a column and opens one on the news detail screen. */
public abstract class BaseInteractionAdapter extends BaseAdapter {
    protected Context context;
    protected List<InteractionBean> list;
    protected Column column;

    public BaseInteractionAdapter(Context context, List<InteractionBean> list, Column column) {
        this.context = context;
        this.list = list;
        this.column = column;
    }

    @Override
    public int getCount() {
        // list must not be null, since a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    public void openItem(int position) {
        Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        // The test reads the item and the column back from the started intent under these two
        // keys.
        bundle.putSerializable("data", list.get(position));
        bundle.putSerializable("column", column);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
