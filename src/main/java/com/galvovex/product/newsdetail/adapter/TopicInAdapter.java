/*
 * Builds list rows for topic items, each showing an audit status badge, a title, the content, a
 * publish time and up to three images, and sends taps to the detail, audit or image screens.
 * getView reuses a recycled row's ViewHolder and sets the status style. It then calls
 * showTopicImageUrl to choose the one-, two- or three-image layout. The choice of the "全文" icon or
 * the more layout waits for a one-shot layout listener, because it needs the measured TextView
 * width. Each bind registers every click listener again so that it captures the item now in that
 * row; those listeners call openTopicImage, openNewsDetail or openTopicAudit, which start
 * activities from the stored context.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.TopicAuditActivity;
import com.galvovex.product.newsdetail.TopicImageViewActivity;
import com.galvovex.product.newsdetail.bean.TopicInBean;
import com.galvovex.product.view.SelfadaptionRoundImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The list passed in is kept, not copied, so getCount and getView read whatever it holds at the
 * moment they run.
 */
public class TopicInAdapter extends BaseAdapter {
    private ReaderApplication app;
    private Context context;
    private List<TopicInBean> topics;
    private String logTag = "TopicInItemAdapter";

    public TopicInAdapter() {
    }

    /**
     * context is used to inflate rows, to start Glide requests and to start every activity, and no
     * intent here sets FLAG_ACTIVITY_NEW_TASK, so it must be a context that can start activities
     * directly, such as an Activity.
     */
    public TopicInAdapter(Context context, List<TopicInBean> topics) {
        this.context = context;
        this.topics = topics;
        app = ReaderApplication.getInstance();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int i) {
        return topics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder itemHolder;
        View attentionView;
        // status starts at 0, so a null item is styled as pending and its counts stay hidden.
        int status = 0;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in a ViewHolder stored as the tag. Otherwise the holder comes from the tag,
        // and its views still show the previous item until they are overwritten below.
        if (view == null) {
            attentionView = LayoutInflater.from(context).inflate(R.layout.layout_topic_attention, parent, false);
            itemHolder = new ViewHolder(attentionView);
            attentionView.setTag(itemHolder);
        } else {
            attentionView = view;
            itemHolder = (ViewHolder) attentionView.getTag();
        }
        final TopicInBean topic = topics.get(position);
        if (topic != null) {
            itemHolder.moreLayout.setTag(position);
            // status picks one of three styles below. A value outside 0, 1 and 2 restyles nothing,
            // so a reused row keeps the previous item's badge and count visibility.
            status =topic.getStatus();
            showTopicImageUrl(itemHolder,topic);
        }

        //审核状态，0表示待审核，1表示已通过, 2未通过
        if (status==0) {//0待审核
            itemHolder.auditStateLayout.setBackgroundColor(Color.parseColor("#ffebe5f9"));
            itemHolder.auditStateIcon.setImageResource(R.drawable.img_topic_wait_audit);
            itemHolder.auditStateText.setTextColor(Color.parseColor("#9270E7"));
            itemHolder.auditStateText.setText("待审核");
            itemHolder.bottomNumberLayout.setVisibility(View.GONE);
        } else if (status==1) {//1已通过
            itemHolder.auditStateLayout.setBackgroundColor(Color.parseColor("#ffcde8f9"));
            itemHolder.auditStateIcon.setImageResource(R.drawable.img_topic_pass);
            itemHolder.auditStateText.setTextColor(Color.parseColor("#0499F3"));
            itemHolder.auditStateText.setText("已通过");
            itemHolder.bottomNumberLayout.setVisibility(View.VISIBLE);
            // Counts are filled only for approved topics, and the other two states hide the whole
            // count layout. Concatenating with an empty string passes text to setText rather than
            // an int, which setText would read as a resource id.
            itemHolder.likeCountText.setText(""+topic.getCountPraise());
            itemHolder.commentCountText.setText(""+topic.getCountDiscuss());
        } else if (status==2) {//2未通过
            itemHolder.auditStateLayout.setBackgroundColor(Color.parseColor("#fffee4dd"));
            itemHolder.auditStateIcon.setImageResource(R.drawable.img_topic_refuse);
            itemHolder.auditStateText.setTextColor(Color.parseColor("#F15A30"));
            itemHolder.auditStateText.setText("未通过");
            itemHolder.bottomNumberLayout.setVisibility(View.GONE);
        }
        if (topic != null) {
            itemHolder.titleText.setText(topic.getTopic());
            itemHolder.contentText.setText(topic.getContent());


            // The view's width is only known after layout, so the overflow check waits for the
            // next global layout pass; before that, getWidth on a freshly inflated row returns 0.
            itemHolder.contentText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // 计算内容所占的宽度，如果超过TextView宽度的四倍，也就是超过四行，
                    // 则显示"全文"标识符，
                    // 否则不显示"全文"标识符
                    // Runs once a bind, so rebinding a reused row leaves no listener behind.
                    itemHolder.contentText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Setting the paint to the view's text size keeps measureText in the same
                    // pixel units as getWidth.
                    TextPaint contentPaint = itemHolder.contentText.getPaint();// 获取画笔
                    contentPaint.setTextSize(itemHolder.contentText.getTextSize());
                    //获得要显示的文本内容所占的宽度
                    int contentLenth = (int) contentPaint.measureText(topic.getContent());
                    // Example: content that measures 1500 px in a 300 px wide view gives 1500 >
                    // 1200, so the "全文" icon shows and the more layout is hidden. At 1000 px the
                    // icon is hidden and the more layout shows only when there are more than three
                    // images. The test compares one-line width against four view widths, so it
                    // approximates four lines.
                    itemHolder.contentText.setText(topic.getContent());
                    //如果超过四行
                    if (contentLenth > (itemHolder.contentText.getWidth()) * 4) {
                        itemHolder.contentMoreIcon.setVisibility(View.VISIBLE);
                        itemHolder.moreLayout.setVisibility(View.INVISIBLE);
                    } else {
                        itemHolder.contentMoreIcon.setVisibility(View.INVISIBLE);
                        // Four or more images cannot all fit in the three-image layout, so the
                        // more layout stands in for the extra ones.
                        if (topic.getImgUrl()!=null && topic.getImgUrl().size()>3) {
                            itemHolder.moreLayout.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.moreLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        // Formats the publish time as month-day hour:minute with no year, as milliseconds since
        // the epoch in the device's default time zone. A null item keeps the time the row had.
        String publishTime = topic == null ? null : formatTime(Long.valueOf(topic.getPubTime()), "MM-dd HH:mm");
        if (!TextUtils.isEmpty(publishTime)) {
            itemHolder.publishTimeText.setText(publishTime);
        }
        // Each bind replaces the row's listeners, so a recycled row opens the item now bound to it
        // and not the one it showed before.
        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pending (0) and rejected (2) topics open the audit screen, and any other status
                // opens the news detail. The status is read when the row is tapped, not when it is
                // bound. A null item opens nothing.
                if (topic == null) {
                    return;
                }
                if (topic.getStatus()==0 || topic.getStatus()==2) {
                    openTopicAudit(topic);
                } else {
                    openNewsDetail(topic);
                }

            }
        });


        // The image listeners read fixed indexes of the URL list: 0 for the single image, 0 and 1
        // for the pair, 0 to 2 for the triple. These match the URLs that showTopicImageUrl loaded
        // into each view, and each listener passes the topic title along with one URL.
        itemHolder.attentionOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(0));
            }
        });

        itemHolder.attentionTwoFirstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(0));
            }
        });

        itemHolder.attentionTwoSecondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(1));
            }
        });

        itemHolder.attentionThreeFirstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(0));
            }
        });
        itemHolder.attentionThreeSecondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(1));
            }
        });
        itemHolder.attentionThreeThirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicImage(topic.getTopic(),topic.getImgUrl().get(2));
            }
        });
        // Both the "全文" icon and the more layout open the audit screen whatever the status, unlike
        // a tap on the row itself.
        itemHolder.contentMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicAudit(topic);
            }
        });

        itemHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTopicAudit(topic);
            }
        });

        return attentionView;
    }

    /**
     * Exactly one image layout is visible for one, two, or three or more URLs, and all three are
     * hidden for none; with five URLs, for example, the three-image layout shows the first three.
     * Each image view is cast to SelfadaptionRoundImageView, so the layout must declare them as
     * that type or the cast throws.
     */
    private void showTopicImageUrl(ViewHolder itemHolder, TopicInBean topic) {
        // A null image list hides the three image layouts, as an empty one does.
        if (topic.getImgUrl()==null || topic.getImgUrl().size()==0) {
            itemHolder.attentionOneLayout.setVisibility(View.GONE);
            itemHolder.attentionTwoLayout.setVisibility(View.GONE);
            itemHolder.attentionThreeLayout.setVisibility(View.GONE);
        } else if (topic.getImgUrl()!=null && topic.getImgUrl().size()==1) {
            itemHolder.attentionOneLayout.setVisibility(View.VISIBLE);
            itemHolder.attentionTwoLayout.setVisibility(View.GONE);
            itemHolder.attentionThreeLayout.setVisibility(View.GONE);

            ((SelfadaptionRoundImageView) itemHolder.attentionOneImage).setRatio(1.8f);
            // Glide ties the request to context, centre-crops the image into the view, skips the
            // fade-in, caches on disk and shows list_image_default until the image arrives.
            Glide.with(context).load(topic.getImgUrl().get(0)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionOneImage);
        } else if (topic.getImgUrl()!=null && topic.getImgUrl().size()==2) {
            itemHolder.attentionOneLayout.setVisibility(View.GONE);
            itemHolder.attentionTwoLayout.setVisibility(View.VISIBLE);
            itemHolder.attentionThreeLayout.setVisibility(View.GONE);

            ((SelfadaptionRoundImageView) itemHolder.attentionTwoFirstImage).setRatio(0.86f);
            ((SelfadaptionRoundImageView) itemHolder.attentionTwoSecondImage).setRatio(0.86f);

            Glide.with(context).load(topic.getImgUrl().get(0)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionTwoFirstImage);
            Glide.with(context).load(topic.getImgUrl().get(1)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionTwoSecondImage);
        } else if (topic.getImgUrl()!=null && topic.getImgUrl().size()>=3) {
            itemHolder.attentionOneLayout.setVisibility(View.GONE);
            itemHolder.attentionTwoLayout.setVisibility(View.GONE);
            itemHolder.attentionThreeLayout.setVisibility(View.VISIBLE);

            ((SelfadaptionRoundImageView) itemHolder.attentionThreeFirstImage).setRatio(0.86f);
            ((SelfadaptionRoundImageView) itemHolder.attentionThreeSecondImage).setRatio(1.8f);
            ((SelfadaptionRoundImageView) itemHolder.attentionThreeThirdImage).setRatio(1.8f);

            Glide.with(context).load(topic.getImgUrl().get(0)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionThreeFirstImage);
            Glide.with(context).load(topic.getImgUrl().get(1)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionThreeSecondImage);
            Glide.with(context).load(topic.getImgUrl().get(2)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default).into(itemHolder.attentionThreeThirdImage);
        }
    }

    /**
     * Passes the title and one image URL under the keys isTopic, topicTitle and topicImageUrl, so
     * the receiving activity must read those same keys.
     */
    public void openTopicImage(String topic,String topicImageUrl) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTopic", true);
        bundle.putString("topicTitle", topic);
        bundle.putString("topicImageUrl",topicImageUrl);
        intent.putExtras(bundle);
        intent.setClass(context, TopicImageViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the whole item as a Serializable under "data" with isTopic set to true, so TopicInBean
     * must stay Serializable.
     */
    public void openNewsDetail(TopicInBean topic) {
        Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTopic", true);
        bundle.putSerializable("data", topic);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Sends the item under "data" but, unlike openNewsDetail, without the isTopic flag.
     */
    public void openTopicAudit(TopicInBean topic) {

            Intent intent = new Intent(context, TopicAuditActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", topic);
            intent.putExtras(bundle);
            context.startActivity(intent);
    }


    /**
     * A new SimpleDateFormat is built for each call, so no instance is shared between threads. It
     * uses the default locale, and format reads the Long as milliseconds since the epoch; for
     * example, 0 with "MM-dd HH:mm" gives "01-01 00:00" in UTC.
     */
    public String formatTime(Long time,String format){
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(time);
    }
    /**
     * Caches a row's child views once per inflated row so that rebinding skips findViewById;
     * getView stores it as the row's tag.
     */
    private class ViewHolder {
        LinearLayout auditStateLayout;
        ImageView auditStateIcon;
        TextView auditStateText;
        TextView titleText;
        TextView contentText;
        ImageView contentMoreIcon;
        LinearLayout attentionOneLayout;//一张图片布局
        ImageView attentionOneImage;
        LinearLayout attentionTwoLayout;//两张图片布局
        ImageView attentionTwoFirstImage;
        ImageView attentionTwoSecondImage;
        LinearLayout attentionThreeLayout;//三张图片布局
        ImageView attentionThreeFirstImage;
        ImageView attentionThreeSecondImage;
        ImageView attentionThreeThirdImage;
        LinearLayout attentionBottomLayout;//底部
        RelativeLayout moreLayout;
        TextView publishTimeText;
        LinearLayout bottomNumberLayout;
        TextView commentCountText;
        TextView likeCountText;

        /**
         * Each cast must match the view type declared in layout_topic_attention, or construction
         * throws ClassCastException.
         */
        public ViewHolder(View attentionItem) {
            auditStateLayout = (LinearLayout) attentionItem.findViewById(R.id.ll_audit_state);
            auditStateIcon = (ImageView) attentionItem.findViewById(R.id.img_audit_state);
            auditStateText = (TextView) attentionItem.findViewById(R.id.tv_audit_state);
            titleText = (TextView) attentionItem.findViewById(R.id.topic_item_title);
            contentText = (TextView) attentionItem.findViewById(R.id.topic_item_content);
            contentMoreIcon = (ImageView) attentionItem.findViewById(R.id.img_content_more);

            attentionOneLayout = (LinearLayout) attentionItem.findViewById(R.id.ll_topic_attention_one);
            attentionOneImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_one);
            attentionTwoLayout = (LinearLayout) attentionItem.findViewById(R.id.ll_topic_attention_two);
            attentionTwoFirstImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_two_first);
            attentionTwoSecondImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_two_second);
            attentionThreeLayout = (LinearLayout) attentionItem.findViewById(R.id.ll_topic_attention_three);
            attentionThreeFirstImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_three_first);
            attentionThreeSecondImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_three_second);
            attentionThreeThirdImage = (ImageView) attentionItem.findViewById(R.id.img_topic_attention_three_third);
            attentionBottomLayout = (LinearLayout) attentionItem.findViewById(R.id.topic_attention_item_bottom);
            publishTimeText = (TextView) attentionItem.findViewById(R.id.topic_attention_publish_time);
            bottomNumberLayout = (LinearLayout) attentionItem.findViewById(R.id.ll_topic_bottom_number);
            commentCountText = (TextView) attentionItem.findViewById(R.id.topic_attention_commit_number);
            likeCountText = (TextView) attentionItem.findViewById(R.id.topic_attention_like_number);
            moreLayout = (RelativeLayout) attentionItem.findViewById(R.id.rl_more);
        }
    }
}
