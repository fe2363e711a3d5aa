/*
 * Adapter for a grid of saved statuses. Each row shows only an image, because the title view is
 * hidden in every holder. Tapping a row passes its position to OnItemClickListener. The item's url
 * chooses how the image is loaded: a url starting with "http" loads the path as a Picasso URI
 * string, and any other url loads the path as a local File.
 */
package com.dorraro.statustamconmenotrang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.model.MyStatusItem;

import java.io.File;
import java.util.List;
import java.util.Random;

public class MyStatusAdapter extends RecyclerView.Adapter<MyStatusAdapter.MyStatusViewHolder> {

    List<MyStatusItem> items;

    OnItemClickListener listener;

    int selectedPosition = -1;
    private Context context;

    public MyStatusAdapter(Context context, List<MyStatusItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(final int position) {
        // Row 0 gets type 0 and the other rows get a random type from 1 to 3, but createHolder
        // inflates the same item_my_status layout for every type.
        return (position == 0) ? 0 : randInt(1, 3);
    }

    private static int randInt(int min, int max) {
        Random rand = new Random();
        // With min 1 and max 3, nextInt(3) yields 0 to 2, and adding 1 gives 1 to 3.
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }


    @Override
    public MyStatusAdapter.MyStatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyStatusAdapter.MyStatusViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public MyStatusViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_status, parent, false);
        MyStatusViewHolder vh = new MyStatusViewHolder(v);
        return vh;
    }

    public void bindHolder(MyStatusViewHolder holder, final int position) {
        final MyStatusItem item = items.get(position);

        ((View) holder.titleView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound.
                listener.onItemClick(position);
            }
        });

        // The check reads getUrl, but both branches load getPath. A null url throws here.
        if(item.getUrl().startsWith("http")) {
            Picasso.with(context)
                    .load(item.getPath())
                    .placeholder(R.drawable.holder)
                    .into(holder.imageView);
        }else{
            Picasso.with(context)
                    .load(new File(item.getPath()))
                    .placeholder(R.drawable.holder)
                    .into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class MyStatusViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;

        public MyStatusViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            imageView = (ImageView) v.findViewById(R.id.background);

            // Every holder hides its title, so rows show only the image.
            titleView.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
