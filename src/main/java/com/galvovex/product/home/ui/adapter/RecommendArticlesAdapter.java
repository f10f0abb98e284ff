/*
 * Binds article maps into recommend_item rows of a RecyclerView, one map each, and sets the title
 * view from the map's "title" value. The ViewHolder also finds a state view, which this adapter
 * leaves as the layout sets it. RecommendColumnAdapter builds and binds this same holder, and
 * RecommendSpecialsAdapter inherits the whole adapter.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;
import java.util.HashMap;

/** Recommended articles side by side, each showing its title. */
public class RecommendArticlesAdapter extends RecyclerView.Adapter<RecommendArticlesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<HashMap<String, String>> articles;

    public RecommendArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        this.context = context;
        this.articles = articles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes the layout parameters from the list without attaching
        // the row, which the RecyclerView does itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(articles.get(position).get("title"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no holder is bound.
        return articles == null ? 0 : articles.size();
    }

    /**
     * The holder is package-visible so RecommendColumnAdapter can create and bind it as well.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.recommend_item_title);
            state = (TextView) itemView.findViewById(R.id.recommend_item_state);
        }
    }
}
