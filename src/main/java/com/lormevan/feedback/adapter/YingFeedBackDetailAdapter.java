/*
 * Shows a question's image URLs as a list of pictures, each loaded by Glide into a recycled
 * ImageView. The detail screen hands it the URLs through setList and then notifies it. Until then
 * it shows nothing, because the list starts empty. The layout and view ID are resolved by name
 * from the context's package.
 */
package com.lormevan.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a question's uploaded images, loaded from their URLs.
 */
public class YingFeedBackDetailAdapter extends RecyclerView.Adapter<YingFeedBackDetailAdapter.YingImgViewHolder> {
    private static final String TAG = "Ying-FeedBackDetailAdapter";
    private Context context;
    /**
     * Empty by default, so there are zero items before setList is called.
     */
    private List<String> images = new ArrayList<>();

    class YingImgViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public YingImgViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_detail_item_iv", "id", context.getPackageName()));
        }
    }

    public YingFeedBackDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public YingImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int item_id = context.getResources().getIdentifier("prisano_adapter_feed_back_detail_item", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(item_id, parent, false);
        return new YingImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YingImgViewHolder holder, int position) {
        // Glide ties the request to the target view, so a recycled holder's earlier load is
        // replaced by this one instead of leaving the old picture.
        Glide.with(context)
                .load(images.get(position))
                .into(holder.img);
    }

    /**
     * Only swaps the reference; the caller calls notifyDataSetChanged.
     */
    public void setList(List<String> list) {
        this.images = list;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
