/*
 * Binds interaction rows that show a title, an optional image grid and a formatted publish time,
 * reusing recycled views through a tagged holder. A tap on the row or on any of its images goes to
 * the inherited openItem with the row's position.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.adapter.ImageGridAdapter;
import com.galvovex.product.util.DateFormatUtils;

import java.util.List;

public class InteractionAdapter extends BaseInteractionAdapter {

    public InteractionAdapter(Context context, List<InteractionBean> list, Column column) {
        super(context, list, column);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InteractionBean bean = list.get(position);
        ViewHolder holder = null;

        // A recycled view is reused only if it carries a holder tag. Otherwise the row layout is
        // inflated and its three child views are looked up once and stored in the tag.
        if(convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.interaction_paike_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.paike_title);
            holder.grid = (GridView) convertView.findViewById(R.id.paike_grid);
            holder.time = (TextView) convertView.findViewById(R.id.paike_time);
            convertView.setTag(holder);
        }

        holder.title.setText(bean.getTitle());
        // Whether the grid is shown depends on the single image URL, while the grid's contents
        // come from getImageList.
        if(StringUtils.isBlank(bean.getImageUrl())) {
            holder.grid.setVisibility(View.GONE);
        } else {
            final List<String> stringList = bean.getImageList();
            holder.grid.setVisibility(View.VISIBLE);
            // A new ImageGridAdapter is set on every bind, so a recycled grid shows this row's
            // images instead of those of the row it last held.
            holder.grid.setAdapter(new ImageGridAdapter(context, stringList, 1.25f));
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The tapped image index pos is ignored, so every image opens the row's item,
                    // just as a tap on the row does.
                    openItem(position);
                }
            });
        }

        holder.time.setText(DateFormatUtils.formatPublishTime(bean.getPublishtime()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        GridView grid;
        TextView time;
    }
}
