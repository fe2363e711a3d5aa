/*
 * Shows a list of ImageItem thumbnails in a RecyclerView and reports taps by position.
 * onCreateViewHolder inflates one item_thumb cell per holder. onBindViewHolder loads the item's
 * thumb URL into that cell with Picasso, showing the holder drawable until the image arrives. The
 * adapter keeps the caller's list itself, so items added to it appear once the view is told to
 * refresh.
 */
package com.dorraro.statustamconmenotrang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.model.ImageItem;

import java.util.List;
import java.util.Random;

public class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	List<ImageItem> items;
	OnThumbClickListener listener;

	@Override
	public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder is the only place holders are made, whatever the
		// viewType is.
		bindHolder((ThumbHolder) holder, position);
	}

	public ThumbAdapter(Context context, List<ImageItem> items, OnThumbClickListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	public ThumbHolder createHolder(ViewGroup parent, int viewType) {
		View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false);
		ThumbHolder holder = new ThumbHolder(cell);
		return holder;
	}

	public void bindHolder(ThumbHolder holder, final int position) {
		final ImageItem item = items.get(position);
		Picasso.with(context).load(item.getThumbUrl()).placeholder(R.drawable.holder).into(holder.thumb);
		((View) holder.thumb.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position);
			}
		});
	}

	// The first item gets type 0, every other item a random type from 1 to 3
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : new Random().nextInt(3) + 1;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}


	public static class ThumbHolder extends RecyclerView.ViewHolder {
		public ImageView thumb;

		public ThumbHolder(View v) {
			super(v);
			thumb = (ImageView) v.findViewById(R.id.thumb);
		}
	}

	public interface OnThumbClickListener {
		void onItemClick(int position);
	}
}
