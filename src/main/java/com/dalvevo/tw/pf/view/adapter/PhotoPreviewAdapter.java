/*
 * Shows the URIs in the list as 80dp square, centre-cropped cells loaded with Glide. The adapter
 * keeps the list it is given and does not copy it: addData and removeData change that list in
 * place and refresh the whole view, and getPhotoList returns the same instance. A tap reports the
 * cell's current position to the listener, if one is set.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.helper.OnRvItemClickListener;

import java.util.List;

/**
 * The photos picked for a question, as square cells; a tap on a cell is reported to the listener.
 */
public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.Holder> {

    private final Context mContext;
    private final List<Uri> mPhotoList;
    private OnRvItemClickListener mListener;

    public PhotoPreviewAdapter(Context context, List<Uri> photoList) {
        mContext = context;
        // Changes the caller makes to this list show up only after the next notify call.
        mPhotoList = photoList;
    }

    public void setListener(OnRvItemClickListener listener) {
        mListener = listener;
    }

    public List<Uri> getPhotoList() {
        return mPhotoList;
    }

    public void addData(List<Uri> data) {
        mPhotoList.addAll(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An out-of-range position is ignored, so a stale index cannot throw.
        if (position < 0 || position >= mPhotoList.size()) {
            return;
        }
        mPhotoList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 80dp in pixels, truncated, e.g. 80 at density 2.75 gives 220.
        int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(mContext);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(mContext).load(mPhotoList.get(position)).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time instead of being captured at bind time,
                    // so it stays right after earlier cells were removed. It can be
                    // RecyclerView.NO_POSITION (-1) while a removal is still being laid out.
                    mListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
