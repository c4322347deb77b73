/*
 * Binds each GiftListBean.GiftItem in the list it holds to a row that shows the gift's name,
 * description, validity end, receive condition and a receive button. Rows and their child views
 * are looked up by resource name. A tap on the button sends the gift id, together with the app,
 * channel, role and server ids from YingSP, through YingContact.giftReceive. On success, that
 * item's status becomes "3" and all rows are rebound. The list is held by reference, so the
 * activity's changes to it show after the adapter is notified.
 */
package com.lormevan.login.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lormevan.base.net.HttpsRequest;
import com.lormevan.base.utils.ResourceUtils;
import com.lormevan.base.utils.YingSP;
import com.lormevan.login.YingContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingGiftListAdapter extends RecyclerView.Adapter<YingGiftListAdapter.YingGiftViewHolder>{
    private static final String TAG = "Ying_GiftListAdapter";
    private Context context;
    private List<GiftListBean.GiftItem> giftBeans;

    /**
     * The holder finds its five views once per inflated row, through the adapter's context, and
     * reuses them for every position it binds.
     */
    class YingGiftViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView content;
        TextView time;
        TextView condition;
        Button receive;

        public YingGiftViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(context.getResources().getIdentifier("prisano_tv_gift_title", "id", context.getPackageName()));
            content = itemView.findViewById(context.getResources().getIdentifier("prisano_tv_gift_content", "id", context.getPackageName()));
            time = itemView.findViewById(context.getResources().getIdentifier("prisano_tv_gift_time", "id", context.getPackageName()));
            condition = itemView.findViewById(context.getResources().getIdentifier("prisano_tv_gift_condition", "id", context.getPackageName()));
            receive = itemView.findViewById(context.getResources().getIdentifier("prisano_btn_gift_receive", "id", context.getPackageName()));
        }
    }

    public YingGiftListAdapter(Context context, List<GiftListBean.GiftItem> giftDataBeans) {
        this.context = context;
        this.giftBeans = giftDataBeans;
    }

    @Override
    public YingGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but is not attached, because
        // RecyclerView attaches it itself.
        int item_id = context.getResources().getIdentifier("prisano_adapter_gift_list_item", "layout", context.getPackageName());
        View view = LayoutInflater.from(context).inflate(item_id,parent,false);
        return new YingGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YingGiftViewHolder holder, int position) {
        holder.title.setText(giftBeans.get(position).getName());
        holder.content.setText(giftBeans.get(position).getDesc());
        holder.time.setText("有效期至 "+giftBeans.get(position).getEffect_end_time());
        holder.condition.setText(giftBeans.get(position).getReceive_condition());
        // status comes as a string; a non-numeric value throws NumberFormatException while
        // binding. 1 means unavailable, 2 receivable, 3 received. For any other value the button
        // keeps the text and background left by the last row this holder showed. Only a
        // receivable gift's button is clickable.
        int status = Integer.valueOf(giftBeans.get(position).getStatus());
        if (status == 1){       //不可领取
            holder.receive.setText("不可领取");
            holder.receive.setClickable(false);
            holder.receive.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context,"prisano_button_style_gray")));
        }else if (status == 2){ //可领取
            holder.receive.setText("领取");
            holder.receive.setClickable(true);
            holder.receive.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context,"prisano_login_button_style")));
        }else if (status == 3){ //已领取
            holder.receive.setText("已领取");
            holder.receive.setClickable(false);
            holder.receive.setBackground(context.getDrawable(ResourceUtils.getDrawableId(context,"prisano_button_style_gray")));
        }
        // Each bind sets a new listener, replacing the one left from the holder's previous row;
        // the listener captures this bind's position.
        holder.receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取礼包
                Map<String, String> map = new HashMap<>();
                map.put("appid", YingSP.getAppId());
                map.put("channel_id", YingSP.getChannelId());
                // The item is read when the button is tapped, using the position captured at bind
                // time.
                GiftListBean.GiftItem gift = giftBeans.get(position);
                // gift_id is sent as the string form of the id; for example, id 42 becomes "42".
                map.put("gift_id",gift.getId()+"");
                // The role and server ids are the values stored in YingSP at the moment of the
                // tap.
                map.put("role_id",YingSP.getRoleID());
                map.put("server_id",YingSP.getServerID());
                YingContact.giftReceive(map, new HttpsRequest.RequestCallback() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        Log.d(TAG, "onSuccess: ");
                        // The gift item is marked received and the rows rebound, so the mark
                        // stays with this gift whichever holder shows it.
                        gift.setStatus("3");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed receive is only logged, and the item and button are left
                        // unchanged.
                        Log.d(TAG, "onFail: ");
                    }
                });
            }
        });
        // Setting the listener makes the button clickable, so clickability is set after it.
        holder.receive.setClickable(status == 2);
    }

    public void setList(List<GiftListBean.GiftItem> list) {
        // Replaces the held reference, so later binding and getItemCount read the new list;
        // nothing is redrawn until the caller notifies the adapter.
        this.giftBeans = list;
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the held list, so that list must not be null.
        return giftBeans.size();
    }

}
