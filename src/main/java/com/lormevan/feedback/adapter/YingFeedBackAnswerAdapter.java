/*
 * Binds a question's messages to rows that each show who wrote the message, its text and its time.
 * The owning screen creates the adapter with a context, hands it the answers through setList and
 * then notifies it. Layouts and view IDs are resolved by name at run time through the context's
 * resources, so they must exist under these names in the host package.
 */
package com.lormevan.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevan.feedback.bean.FeedBackInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages on a question in order: the service's answers and the user's replies.
 */
public class YingFeedBackAnswerAdapter extends RecyclerView.Adapter<YingFeedBackAnswerAdapter.YingAnswerViewHolder> {
    private static final String TAG = "Ying-FeedBackAnswerAdapter";
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 and no rows show before setList is
     * called.
     */
    private List<FeedBackInfoBean.Answer> answers = new ArrayList<>();

    /**
     * A non-static inner class, because it reads the outer adapter's context to resolve its view
     * IDs by name.
     */
    class YingAnswerViewHolder extends RecyclerView.ViewHolder {
        TextView from;
        TextView content;
        TextView time;

        public YingAnswerViewHolder(View itemView) {
            super(itemView);
            from = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_answer_tv_from", "id", context.getPackageName()));
            content = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_answer_tv_content", "id", context.getPackageName()));
            time = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_answer_tv_time", "id", context.getPackageName()));
        }
    }

    public YingFeedBackAnswerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public YingAnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int item_id = context.getResources().getIdentifier("prisano_adapter_feed_back_answer_item", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(item_id, parent, false);
        return new YingAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YingAnswerViewHolder holder, int position) {
        FeedBackInfoBean.Answer answer = answers.get(position);
        // Only the exact string "staff" gets the customer-service label. Any other value, null
        // included, shows as the user's own reply.
        holder.from.setText("staff".equals(answer.getFrom()) ? "客服回复" : "我的回复");
        holder.content.setText(answer.getContent());
        holder.time.setText(answer.getCreated_at());
    }

    /**
     * Only swaps the reference; the caller calls notifyDataSetChanged.
     */
    public void setList(List<FeedBackInfoBean.Answer> list) {
        this.answers = list;
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }
}
