/*
 * Binds Column objects into the same recommend_item rows through RecommendArticlesAdapter's
 * holder. The title view gets the column name, and the state view is shown with either the
 * subscribed or the subscribe text.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/** Recommended columns side by side, each showing its name and whether it is subscribed. */
public class RecommendColumnAdapter extends RecyclerView.Adapter<RecommendArticlesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Column> columns;

    public RecommendColumnAdapter(Context context, ArrayList<Column> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public RecommendArticlesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendArticlesAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendArticlesAdapter.ViewHolder holder, int position) {
        Column column = columns.get(position);
        holder.title.setText(column.getColumnName());
        // Each bind makes the state view visible rather than relying on the layout's own setting
        // for it.
        holder.state.setVisibility(View.VISIBLE);
        // Only an isSubscribe of exactly 1 reads as subscribed; 0, or any other value, shows the
        // subscribe text.
        holder.state.setText(column.getIsSubscribe() == 1 ? R.string.subscribed : R.string.subscribe);
    }

    @Override
    public int getItemCount() {
        // Unlike the articles adapter, this count has no null check, so columns must be non-null.
        return columns.size();
    }
}
