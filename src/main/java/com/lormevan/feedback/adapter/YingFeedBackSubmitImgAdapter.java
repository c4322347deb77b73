/*
 * Backs the submit screen's image row. Each picked LocalMedia shows its compressed file, and one
 * trailing cell shows an add icon that calls back through AddPicClickListener. The owner must call
 * setList and setSelectMax before the RecyclerView asks for items, since the list has no default.
 * The list is shared by reference: the owner appends picks through getData and then notifies, and
 * the add cell disappears once the count reaches selectMax.
 */
package com.lormevan.feedback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.lormevan.base.utils.ResourceUtils;

import java.util.List;

/**
 * The picked images, and after them an "add" cell while fewer than selectMax are picked.
 */
public class YingFeedBackSubmitImgAdapter extends RecyclerView.Adapter<YingFeedBackSubmitImgAdapter.YingSubmitImgViewHolder> {
    private static final String TAG = "Ying-SubmitImgAdapter";
    private Context context;
    /**
     * Invoked when the add cell is tapped; the owner opens its picker from there.
     */
    private AddPicClickListener addPicClickListener;
    private List<LocalMedia> list;
    /**
     * Zero until setSelectMax is called. With 0 the add cell never shows, because list.size() < 0
     * is never true.
     */
    private int selectMax;

    public interface AddPicClickListener {
        void onAddPicClick();
    }

    class YingSubmitImgViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public YingSubmitImgViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(context.getResources().getIdentifier("prisano_feedback_submit_item_iv", "id", context.getPackageName()));
        }
    }

    public YingFeedBackSubmitImgAdapter(Context context, AddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    @Override
    public YingSubmitImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int item_id = context.getResources().getIdentifier("prisano_adapter_feed_back_submit_item", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(item_id, parent, false);
        return new YingSubmitImgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YingSubmitImgViewHolder holder, int position) {
        // The position just past the last picked image is the add cell. It exists only when
        // getItemCount counted it, that is, while fewer than selectMax images are picked.
        if (position == list.size()) {
            // Clears any Glide load left on this recycled view, so a late image request cannot
            // overwrite the add icon.
            Glide.clear(holder.img);
            holder.img.setImageResource(ResourceUtils.getDrawableId(context, "prisano_feedback_add_img"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addPicClickListener.onAddPicClick();
                }
            });
        } else {
            // Removes the add listener that a recycled add cell may still carry, so tapping a
            // picked image does nothing.
            holder.itemView.setOnClickListener(null);
            Glide.with(context)
                    .load(list.get(position).getCompressPath())
                    .into(holder.img);
        }
    }

    /**
     * The list is kept, not copied: the caller adds picks to it through getData().
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 3 and 2 picked, this gives 3 items (2 images and the add cell).
        // With 3 picked it gives 3 items, all images.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }
}
