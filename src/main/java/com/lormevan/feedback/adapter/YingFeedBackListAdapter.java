/*
 * Shows the user's feedback questions, one row each, with the text, time, answered status and an
 * unread mark. Tapping a row opens YingFeedBackDetailActivity for that question. The list comes in
 * through the constructor and can be replaced through setList, after which the caller notifies the
 * adapter. The row layout and its view IDs are looked up by name in the context's package.
 */
package com.lormevan.feedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevan.feedback.YingFeedBackDetailActivity;
import com.lormevan.feedback.bean.FeedBackBean;

import java.util.List;

/**
 * Binds the user's questions to rows; a row opens its question's detail screen.
 */
public class YingFeedBackListAdapter extends RecyclerView.Adapter<YingFeedBackListAdapter.YingFeedBackViewHolder> {
    private static final String TAG = "Ying-FeedBackListAdapter";
    private Context context;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    private List<FeedBackBean.FeedBackList> feedBackBeans;

    class YingFeedBackViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        TextView status;
        ImageView unread;

        public YingFeedBackViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_item_tv_content", "id", context.getPackageName()));
            time = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_item_tv_time", "id", context.getPackageName()));
            status = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_item_tv_status", "id", context.getPackageName()));
            unread = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_item_iv_unread", "id", context.getPackageName()));
        }
    }

    public YingFeedBackListAdapter(Context context, List<FeedBackBean.FeedBackList> feedBackBeans) {
        this.context = context;
        this.feedBackBeans = feedBackBeans;
    }

    @Override
    public YingFeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int item_id = context.getResources().getIdentifier("prisano_adapter_feed_back_list_item", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(item_id, parent, false);
        return new YingFeedBackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YingFeedBackViewHolder holder, int position) {
        // Final so the click listener below can capture this row's item. The listener is set again
        // on every bind, so a recycled row never opens the question it showed before.
        final FeedBackBean.FeedBackList item = feedBackBeans.get(position);
        holder.content.setText(item.getContent());
        holder.time.setText(item.getCreated_at());
        // Status 1 shows as replied (已回复). Every other value, 0 included, shows as awaiting a
        // reply.
        holder.status.setText(item.getStatus() == 1 ? "已回复" : "待回复");
        // GONE rather than INVISIBLE, so a read question leaves no empty space where the mark
        // would be.
        holder.unread.setVisibility(item.isHas_unread() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context. The new screen gets the question id as an
                // int extra named "question_id".
                Intent intent = new Intent(context, YingFeedBackDetailActivity.class);
                intent.putExtra("question_id", item.getQuestion_id());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only swaps the reference; the caller calls notifyDataSetChanged.
     */
    public void setList(List<FeedBackBean.FeedBackList> list) {
        this.feedBackBeans = list;
    }

    @Override
    public int getItemCount() {
        return feedBackBeans.size();
    }
}
