/*
 * Renders a list of columns in which each entry becomes either a column card or a recommendation
 * module. A column card shows an icon, the column name and a nested article list, and tapping it
 * subscribes and opens the column. An entry becomes a module when its name starts with "module"
 * followed by JSON, which is decoded into InsertModuleBean. setColumns and setArticleMap supply
 * the data, getItemViewType decodes each entry's kind and getView dispatches on it. Module views
 * are built once per position by getModuleView and kept in viewCache until notifyDataSetChanged
 * clears it. The public viewType field is rewritten by every getItemViewType call.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.util.DigitalEditionChecker;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;
import com.galvovex.product.parser.ArticleJsonParser;
import com.galvovex.product.subscribe.ui.AddSubColumnActivity2;
import com.galvovex.product.util.ColumnSubscribeHelper;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.ListCallback;
import com.galvovex.product.util.ShapeDrawableUtils;
import com.galvovex.product.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.json.JSONArray;

public class SubscribeListAdapter extends BaseAdapter {

	private String logTag = "MyScribeItemAdapter";
	private Context context;
	private Activity activity;
	private ReaderApplication app;
	private int pageId;
	private Column column;
	private ListCallback callback;

	/**
	 * Maps a list position to its built module view. Column cards are never stored here.
	 */
	private HashMap<Integer, View> viewCache;
	/**
	 * Holds the result of the most recent getItemViewType call. Positions outside the list get
	 * this stale value back, and the divider check in getModuleView overwrites it.
	 */
	public int viewType;

	/**
	 * Set in the constructor when appConfig.getTurnGray() returns 1. When true, every Glide load
	 * in this adapter applies a grayscale transformation.
	 */
	private boolean grayMode = false;

	private LayoutInflater inflater = null;

	private ArrayList<Column> columns = new ArrayList<Column>();

	private ArrayList<InsertModuleBean> moduleList = new ArrayList<InsertModuleBean>();

	final int viewType0 = 0;
	final int viewType1 = 1;
	final int viewType2 = 2;
	final int viewType3 = 3;
	final int viewType4 = 4;
	final int viewType5 = 5;
	final int viewType6 = 6;
	final int viewType7 = 7;
	final int viewType8 = 8;
	final int viewType9 = 9;
	final int viewType10 = 10;
	final int viewType11 = 11;
	final int viewType12 = 12;
	final int viewType13 = 13;
	/**
	 * Module types 0 to 3 from InsertModuleBean map to 14 to 17. All other entries use
	 * viewTypeColumn (21).
	 */
	final int viewTypeModuleColumns = 14;// 橱窗-推荐栏目
	final int viewTypeModuleArticleList = 15;// 橱窗-推荐文章列表
	final int viewTypeModuleSpecials = 16;// 橱窗-推荐专题
	final int viewTypeModuleArticleAggregate = 17;// 橱窗-推荐文章聚合
	private final int viewTypeColumn = 21;// 栏目模式布局

	public SubscribeListAdapter() {
	}

	public SubscribeListAdapter(Context context, ReaderApplication app, int pageId, Column column, ListCallback callback) {
		this.context = context;
		// The cast requires the given context to be an Activity, otherwise it throws
		// ClassCastException.
		this.activity = (Activity) context;
		this.app = app;
		this.pageId = pageId;
		this.column = column;
		this.callback = callback;
		inflater = LayoutInflater.from(this.context);
		viewCache = new HashMap<Integer, View>();
		this.grayMode = app.appConfig.getTurnGray() == 1;
	}

	private class ViewHolder{
		RelativeLayout container;
		ImageView image;
		TextView text;
		View moreButton;
		MyListView listView;
	}

	/**
	 * Article lists keyed by column id. A column card looks up its own id here, and a missing id
	 * passes a null list to ModuleArticleAdapter.
	 */
	HashMap<Integer, ArrayList<HashMap<String, String>>> articleMap = new HashMap<Integer, ArrayList<HashMap<String,String>>>();

	private HashMap<String, String> params = new HashMap<String, String>();
	private ArrayList<HashMap<String, String>> articleList = new ArrayList<HashMap<String, String>>();

	/**
	 * 栏目下的稿件
	 */
	public void setArticleMap(HashMap<Integer, ArrayList<HashMap<String, String>>> articleMap) {
		this.articleMap = articleMap;
	}

	/**
	 * 栏目集合
	 * @param columns
	 */
	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

	@Override
	public int getCount() {
		if (columns != null) {
			return columns.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return columns.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// An empty list or an out-of-range position returns the previous call's value unchanged.
		if(columns == null || columns.size() <= 0 || position >= columns.size())
			return viewType;

		// Defaults to the column layout. Every early return below, and any unknown module type,
		// keeps 21.
		viewType = viewTypeColumn;

		Column column = columns.get(position);
		if(column == null)
			return viewType;

		String columnName = column.getColumnName();
		if(StringUtils.isBlank(columnName))
			return viewType;

		if(!columnName.startsWith("module"))
			return viewType;

		// Skips the six characters of "module" plus one more character. For example, a name
		// "module_" followed by {"type":1} yields the JSON {"type":1}, which maps to 15.
		String json = columnName.substring(7);
		if(StringUtils.isBlank(json))
			return viewType;

		InsertModuleBean moduleBean = JsonUtils.fromJson(json, InsertModuleBean.class);
		// If the decoded type is not 0 to 3, viewType stays 21 and the entry is drawn as a plain
		// column card.
		if (moduleBean.type == 0) {
			viewType = viewTypeModuleColumns;
		} else if (moduleBean.type == 1) {
			viewType = viewTypeModuleArticleList;
		} else if (moduleBean.type == 2) {
			viewType = viewTypeModuleSpecials;
		} else if (moduleBean.type == 3) {
			viewType = viewTypeModuleArticleAggregate;
		}

		return viewType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = null;

		// The result is stored in the shared field. Module rows are handled first and return
		// early.
		viewType = getItemViewType(position);
		if(isModuleViewType(viewType)){
			// The module JSON is decoded again here because getItemViewType returns only the int
			// type, not the bean.
			final Column column = columns.get(position);
			InsertModuleBean moduleBean  = null;

			if(column != null) {
				String columnName = column.getColumnName();
				if (!StringUtils.isBlank(columnName) && columnName.startsWith("module")) {
					String json = columnName.substring(7);
					if (!StringUtils.isBlank(json)) {
						moduleBean = JsonUtils.fromJson(json, InsertModuleBean.class);
					}
				}
			}
			// convertView is ignored for modules. getModuleView returns the view cached for this
			// position, or null when no bean could be decoded.
			itemView = getModuleView(position, moduleBean, viewType);
			return itemView;
		}
		
		ViewHolder holder = null;
		// BaseAdapter's default getViewTypeCount of 1 is not overridden, so ListView may pass in
		// any recycled row. Module views never get a tag, so a recycled module view fails this
		// check and a fresh column layout is inflated.
		if (convertView != null && convertView.getTag() != null) {
			itemView = convertView;
			if(viewType == viewTypeColumn){
				holder = (ViewHolder)itemView.getTag();
			}
		} else if(viewType == viewTypeColumn) {
			itemView = inflater.inflate(R.layout.subscribelist_item, parent, false);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) itemView.findViewById(R.id.subscribelist_item_column);
			holder.image= (ImageView) itemView.findViewById(R.id.subscribelist_item_image);
			holder.text = (TextView) itemView.findViewById(R.id.subscribelist_item_text);
			holder.moreButton = itemView.findViewById(R.id.subscribelist_item_more);
			holder.listView = (MyListView) itemView.findViewById(R.id.subscribelist_item_LV);
			itemView.setTag(holder);
		} else {
			// Reached only for a non-column, non-module type, which can occur only through the
			// stale value for out-of-range positions.
			itemView = convertView;
		}
		
		if(viewType == viewTypeColumn){
			final Column column = columns.get(position);
			if(column != null){
				int columnId = column.getColumnId();
				String name = column.getColumnName();
				holder.text.setText(name);
				String iconUrl = column.getColumnImage();
				// With showListImage and loadListImage the icon is loaded (grayscale with a
				// placeholder, or cross-faded with an error drawable). With showListImage but not
				// loadListImage only the default image is shown. Without showListImage the icon is
				// still loaded, with a placeholder.
				if(app.readerConfig.showListImage){
					if(app.readerConfig.loadListImage){
						if (grayMode) {
							Glide.with(context).load(iconUrl).centerCrop().
									bitmapTransform(new GrayscaleTransformation(context)).
									diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).
									into(holder.image);
						} else {
							Glide.with(context).load(iconUrl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).
									error(R.drawable.default_image).into(holder.image);
						}
					}else{
						holder.image.setImageResource(R.drawable.default_image);
					}
				}else{
					if (grayMode) {
						Glide.with(context).load(iconUrl).centerCrop().
								bitmapTransform(new GrayscaleTransformation(context)).
								diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(holder.image);
					} else {
						Glide.with(context).load(iconUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image)
								.into(holder.image);
					}
				}

				ArrayList<HashMap<String, String>> articleList = articleMap.get(columnId);
				// A new nested adapter is created on every bind. This column's id and style index
				// are passed, and the card is flagged as being inside the subscribe list.
				final ModuleArticleAdapter adapter = new ModuleArticleAdapter(activity, articleList, pageId, "", 0, column.getColumnId(), column.getColumnStyleIndex(), column, callback);
				adapter.setInSubscribeList(true);
				holder.listView.setAdapter(adapter);
			}

			// The card body and the more button share one action on the column bound at this
			// position.
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					subscribeAndOpenColumn(column);
				}
			});
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					subscribeAndOpenColumn(column);
				}
			});
		}
		return itemView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Cached module views are never rebound, so the cache is cleared to make each module row
		// rebuild from current data on its next getView.
		viewCache.clear();
	}

	private View getModuleView(final int position, final InsertModuleBean item, final int viewType){

		// A null bean gives a null view for this row.
		if(item == null)
			return null;

		View convertView = viewCache.get(position);

		// Hides the top divider when the previous row is also a module. Position 0 always shows
		// it. Calling getItemViewType here overwrites the viewType field but not the viewType
		// parameter.
		boolean isShowTopDivider = position > 0? isModuleViewType(getItemViewType(position - 1)) : false;

		// All binding below runs only when nothing is cached for this position. A cached view is
		// returned as it was first built.
		if (convertView == null) {
			convertView = View.inflate(this.context, R.layout.newslistview_item_recommend_articlecolumn, null);

			RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_recycler_view);
			ListView listView = (ListView) convertView.findViewById(R.id.recommend_list_view);

			// Columns, specials and aggregates scroll horizontally in the RecyclerView, spaced by
			// moduleItemSpacing. The article list uses the vertical ListView with no divider.
			if(viewType == viewTypeModuleColumns || viewType == viewTypeModuleSpecials || viewType == viewTypeModuleArticleAggregate){
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
				linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
				recyclerView.setLayoutManager(linearLayoutManager);
				recyclerView.addItemDecoration(new SpaceItemDecoration(app.readerConfig.moduleItemSpacing));
				recyclerView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}else{
				listView.setDividerHeight(0);
				listView.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}

			Column column;
			List<Column> subscribedColumns = app.subscribedColumns;//已经订阅的栏目集合
			RecommendColumnAdapter recommendColumnAdapter;
			ArrayList<HashMap<String, String>> articleList = null;
			RecommendArticlesAdapter recommendArticlesAdapter;
			RecommendSpecialsAdapter recommendSpecialsAdapter;
			switch (viewType) {

				case viewTypeModuleColumns:
					final ArrayList<Column> recommendColumnList  = new ArrayList<Column>();
					try {
						// Each non-blank element of item.columns is parsed into a Column. A JSON
						// error stops parsing and keeps the columns already added.
						if (null != item.columns) {
							JSONArray jsonArray = new JSONArray(item.columns.toString());
							int length = jsonArray.length();
							for (int i = 0; i < length; i++) {
								String jsonForMat = jsonArray.getString(i);
								if (!StringUtils.isBlank(jsonForMat)) {
									column = Column.objectFromData(jsonForMat);
									if (column!=null) {
										recommendColumnList.add(column);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if(recommendColumnList.size() > 0){//判断否订阅
						for (int i  = 0; i < recommendColumnList.size(); i++) {
							// Sets isSubscribe to 1 on an id match and otherwise 0. For example,
							// with subscribed ids [5, 9] and a recommended id 9, j=0 sets 0, then
							// j=1 sets 1 and breaks. With no subscribed columns, each flag keeps
							// its parsed value.
							if(subscribedColumns != null && subscribedColumns.size() > 0){
								for (int j = 0; j < subscribedColumns.size(); j++) {
									if(recommendColumnList.get(i).getColumnId() == subscribedColumns.get(j).getColumnId()){
										recommendColumnList.get(i).setIsSubscribe(1);
										break;
									}else{
										recommendColumnList.get(i).setIsSubscribe(0);
									}
								}
							}
						}
					}
					recommendColumnAdapter = new RecommendColumnAdapter(context, recommendColumnList);
					recyclerView.setAdapter(recommendColumnAdapter);

					break;

				case viewTypeModuleArticleList:
					// Without any parsed column, a default Column supplies the id, name and style
					// index.
					Column mColumn = new Column();
					try {
						if (item.articles != null) {
							articleList = ArticleJsonParser.parseArticleList(item.articles.toString());//文章集合
						}
						ArrayList<Column> columnList1 = new ArrayList<Column>();
						try {
							if (null != item.columns) {
								JSONArray jsonArray = new JSONArray(item.columns.toString());
								int length = jsonArray.length();
								for (int i = 0; i < length; i++) {
									String jsonForMat = jsonArray.getString(i);
									if (!StringUtils.isBlank(jsonForMat)) {
										column = Column.objectFromData(jsonForMat);
										if (column!=null) {
											columnList1.add(column);//编辑列表上所带的栏目，主要取栏目id
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(columnList1.size() > 0){
							mColumn = columnList1.get(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The first column's id and name fill the argument slots that column cards
					// fill with pageId and an empty string. A failed article parse leaves
					// articleList null.
					ModuleArticleAdapter articleAdapter = new ModuleArticleAdapter(activity, articleList, mColumn.getColumnId(), mColumn.getColumnName(), 0, mColumn.getColumnId(), mColumn.getColumnStyleIndex(), mColumn, callback);
					listView.setAdapter(articleAdapter);
					break;

				case viewTypeModuleSpecials:

					try {
						if (item.articles != null) {
							// Specials and aggregates both parse item.articles into string maps
							// and hand them to their own horizontal adapters. Parse errors are
							// printed and leave the list null.
							articleList = ArticleJsonParser.parseArticleList(item.articles.toString());//专题集合
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					recommendSpecialsAdapter = new RecommendSpecialsAdapter(context, articleList);
					recyclerView.setAdapter(recommendSpecialsAdapter);

					break;

				case viewTypeModuleArticleAggregate:

					try {
						if (item.articles != null) {
							articleList = ArticleJsonParser.parseArticleList(item.articles.toString());//文章集合
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					recommendArticlesAdapter = new RecommendArticlesAdapter(context, articleList);
					recyclerView.setAdapter(recommendArticlesAdapter);

					break;
			}

			viewCache.put(position, convertView);

			//模块主标题
			ImageView imageView = (ImageView)convertView.findViewById(R.id.news_item_image);
			View defaultImageView = convertView.findViewById(R.id.news_item_image_default);
			TextView markTextView = (TextView)convertView.findViewById(R.id.news_item_mark);

			imageView.setVisibility(View.GONE);
			markTextView.setVisibility(View.GONE);
			defaultImageView.setVisibility(View.GONE);
			// markColor shows a solid block tinted with the theme color. Otherwise horizontal
			// modules show a rounded, theme-colored label with markTag, whose text is set only
			// when a theme color exists.
			if(item.markColor){
				imageView.setVisibility(View.GONE);
				markTextView.setVisibility(View.GONE);
				defaultImageView.setVisibility(View.VISIBLE);
				if(app != null && app.themeConfig != null && !StringUtils.isBlank(app.themeConfig.getThemeColor())) {
					defaultImageView.setBackgroundColor(Color.parseColor(app.themeConfig.getThemeColor()));
				}
			}else{
				imageView.setVisibility(View.GONE);
				defaultImageView.setVisibility(View.GONE);

				if(viewType == viewTypeModuleColumns || viewType == viewTypeModuleSpecials || viewType == viewTypeModuleArticleAggregate) {
					markTextView.setVisibility(View.VISIBLE);
					if (app != null && app.themeConfig != null && !StringUtils.isBlank(app.themeConfig.getThemeColor())) {
						Drawable drawable = ShapeDrawableUtils.createRoundedDrawable(Color.parseColor(app.themeConfig.getThemeColor()), Color.parseColor(app.themeConfig.getThemeColor()), 0, 0, 0, 4);
						markTextView.setBackgroundDrawable(drawable);
						markTextView.setText(item.markTag);
					}
				}
			}

			// The article-list header parses item.columns again and shows the first column's pad
			// icon in place of the mark, using the nflogo placeholder.
			if(viewType == viewTypeModuleArticleList){
				Column mColumn = new Column();
				ArrayList<Column> columnList2 = new ArrayList<Column>();
				try {
					if (null != item.columns) {
						JSONArray jsonArray = new JSONArray(item.columns.toString());
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							String jsonForMat = jsonArray.getString(i);
							if (!StringUtils.isBlank(jsonForMat)) {
								column = Column.objectFromData(jsonForMat);
								if (column!=null) {
									columnList2.add(column);//编辑列表上所带的栏目，主要取栏目id
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(columnList2.size() > 0){
					mColumn = columnList2.get(0);
				}
				imageView.setVisibility(View.VISIBLE);
				markTextView.setVisibility(View.GONE);
				defaultImageView.setVisibility(View.GONE);
				if(mColumn != null){
					if(grayMode){
						Glide.with(context).load(mColumn.getPadIcon())
								.centerCrop().dontAnimate().
								bitmapTransform(new GrayscaleTransformation(context)).
								diskCacheStrategy(DiskCacheStrategy.ALL).placeholder
								(R.drawable.nflogo).into(imageView);
					}else{
						Glide.with(context).load(mColumn.getPadIcon())
								.centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
					}
				}
			}


			TextView textView = (TextView)convertView.findViewById(R.id.news_item_title);
			if(textView != null) {
				textView.setText(item.moduleName);
			}

			View  showmoreLayout = convertView.findViewById(R.id.show_more);
			final TextView rightText=(TextView)convertView.findViewById(R.id.modult_right_text);
			ImageView rightIcon=(ImageView) convertView.findViewById(R.id.module_right_icon);
			
			// Aggregates hide "show more". Columns and specials show the right-hand text, and the
			// article list shows the icon.
			if(viewType == viewTypeModuleArticleAggregate){//文章聚合不需要更多
				if(showmoreLayout != null){
					showmoreLayout.setVisibility(View.GONE);
				}
			}else{
				if(showmoreLayout != null){
					if(viewType == viewTypeModuleColumns || viewType == viewTypeModuleSpecials){
						
						rightText.setVisibility(View.VISIBLE);
						rightIcon.setVisibility(View.GONE);
					}else{
						
						rightText.setVisibility(View.GONE);
						rightIcon.setVisibility(View.VISIBLE);
					}

					showmoreLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// shouldSkipClick can cancel the tap before any parsing or navigation.
							if (DigitalEditionChecker.shouldSkipClick()) {
								return;
							}
							// item.columns is parsed again at tap time to get the first column, or
							// a default Column if none parses.
							Column mColumn = new Column();
							try {
								ArrayList<Column> columnList2 = new ArrayList<Column>();
								try {
									if (null != item.columns) {
										JSONArray jsonArray = new JSONArray(item.columns.toString());
										int length = jsonArray.length();
										for (int i = 0; i < length; i++) {
											String jsonForMat = jsonArray.getString(i);
											if (!StringUtils.isBlank(jsonForMat)) {
												Column parsedColumn = Column.objectFromData(jsonForMat);
												if (parsedColumn!=null) {
													columnList2.add(parsedColumn);//编辑列表上所带的栏目，主要取栏目id
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(columnList2.size() > 0){
									mColumn = columnList2.get(0);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The final viewType parameter is used here, not the shared field,
							// which may have changed since the view was built.
							switch (viewType) {
							case viewTypeModuleColumns:
								Intent myscribeIntent = new Intent(context, AddSubColumnActivity2.class);
								Bundle bundle = new Bundle();
								// Opens the add-subscription screen with a parent column id of 0.
								bundle.putInt("theParentColumnId", 0);
								myscribeIntent.putExtras(bundle);
								context.startActivity(myscribeIntent);
								break;
							case viewTypeModuleArticleList:
								Intent intent = new Intent();
								Bundle bundle1 = new Bundle();
								bundle1.putInt("columnId", mColumn.getColumnId());
								bundle1.putSerializable("column", mColumn);
								intent.putExtras(bundle1);
								intent.setClass(context, SubscribeColumnDetailActivity.class);
								activity.startActivity(intent);
								break;
							case viewTypeModuleSpecials:
								Intent intent1 = new Intent(activity, XHSpecialActivity.class);
								Bundle bundle2 = new Bundle();
								// The specials screen receives specialColumn as a string and
								// columnId as newsid, both from the first parsed column.
								bundle2.putString("specialnodeid", "" + mColumn.specialColumn);
								bundle2.putInt("newsid",  mColumn.columnId);
								intent1.putExtras(bundle2);
								activity.startActivity(intent1);
								break;
							default:
								break;
							}
						}
					});
				}
			}
			
			// isShowTopDivider was computed before the view was built, so it reflects the
			// neighbouring row at that time.
			View topDivider=convertView.findViewById(R.id.item_top_divider);
			if (isShowTopDivider) {
				if (topDivider!=null) {
					topDivider.setVisibility(View.GONE);
				}
			}else {
				if (topDivider!=null) {
					topDivider.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;

	}

	/**订阅相应栏目 并进入订阅详情页 
	 * @param column
	 */
	private void subscribeAndOpenColumn(Column column) {
		// Subscribes first, then opens the detail screen with the column id and the serialized
		// column.
		ColumnSubscribeHelper.getInstance(app).subscribe(column.getColumnId());
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("columnId", column.getColumnId());
		bundle.putSerializable("column", column);
		intent.putExtras(bundle);
		intent.setClass(context, SubscribeColumnDetailActivity.class);
		context.startActivity(intent);
	}

	private boolean isModuleViewType(int viewType){

		// Only the four module constants (14 to 17) count as modules.
		if (viewType == viewTypeModuleColumns || viewType == viewTypeModuleArticleList || viewType == viewTypeModuleSpecials || viewType == viewTypeModuleArticleAggregate) {
			return true;
		}

		return false;
	}

}
