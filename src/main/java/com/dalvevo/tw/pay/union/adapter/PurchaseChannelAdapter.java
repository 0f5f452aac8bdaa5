/*
 * Binds the payment-channel list of the channel screen. Each row shows a channel's name,
 * description, icon and corner badge from the shared list; images load from their URLs with Glide,
 * and an image view whose URL is empty is hidden. A row click reports the row's current position
 * to the callback, which maps it back into the same list.
 */
package com.dalvevo.tw.pay.union.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.bean.ChannelItemBean;

import java.util.ArrayList;

/**
 * Rows of the payment-channel list: icon, name, description and an optional corner badge.
 */
public class PurchaseChannelAdapter extends RecyclerView.Adapter<PurchaseChannelAdapter.ChannelHolder> {

    private final Context context;
    /**
     * The list is kept as given, not copied, so changes to it show only after the adapter is
     * notified.
     */
    private final ArrayList<ChannelItemBean> channelList;
    private final ItemClickCallback itemClickCallback;

    public PurchaseChannelAdapter(Context context, ArrayList<ChannelItemBean> channelList, ItemClickCallback itemClickCallback) {
        this.context = context;
        this.channelList = channelList;
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_tw_purchase_channel_item, parent, false);
        return new ChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        // Views are reused across rows, so every field is set on each bind; loadImage sets
        // visibility both ways, so one row's hidden or shown badge does not carry over to the
        // next.
        ChannelItemBean item = channelList.get(position);
        holder.name.setText(item.getName());
        holder.content.setText(item.getContent());
        loadImage(item.getIcon(), holder.icon);
        loadImage(item.getCorner(), holder.corner);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, since rows
                // may have moved. NO_POSITION, as for a row being removed, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickCallback != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickCallback.onClick(adapterPosition);
                }
            }
        });
    }

    private void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return channelList == null ? 0 : channelList.size();
    }

    public interface ItemClickCallback {
        void onClick(int position);
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView corner;
        final TextView name;
        final TextView content;

        ChannelHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.e_tw_purchase_channel_icon);
            corner = itemView.findViewById(R.id.e_tw_purchase_channel_corner);
            name = itemView.findViewById(R.id.e_tw_purchase_channel_name);
            content = itemView.findViewById(R.id.e_tw_purchase_channel_content);
        }
    }
}
