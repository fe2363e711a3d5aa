/*
 * RecyclerView adapter for categories. Each row shows the category name and loads the category
 * image into both an icon and a background view. Tapping the title opens ListStatusActivity or
 * ListStatusFixActivity, depending on the mode given to the constructor, and passes the category's
 * ID and NAME as extras. Row 0 gets view type 0 and the other rows get a random type from 1 to 3,
 * but every type inflates the same item_caterogy layout.
 */
package com.dorraro.statustamconmenotrang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.ListStatusActivity;
import com.dorraro.statustamconmenotrang.activity.ListStatusFixActivity;
import com.dorraro.statustamconmenotrang.model.CategoryItem;

import java.util.List;
import java.util.Random;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    List<CategoryItem> items;
    private Context context;

    /**
     * Public and not final. A mode equal to neither value makes a title tap do nothing.
     */
    public static int MODE_LIST = 1;
    public static int MODE_FIX = 2;

    int mode = MODE_LIST;

    public CategoryAdapter(Context context, List<CategoryItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(final int position) {
        // A new random type is drawn on every call, so the same position can report a different
        // type each time it is asked.
        return (position == 0) ? 0 : randInt(1, 3);
    }

    private static int randInt(int min, int max) {
        Random rand = new Random();
        // With min 1 and max 3, nextInt(3) returns 0 to 2, and adding 1 gives 1 to 3.
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_caterogy, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(v, viewType);
        return vh;
    }

    public void bindHolder(CategoryViewHolder holder, final int position) {
        final CategoryItem item = items.get(position);

        // For a null item the title is not set, so a recycled holder keeps its previous text.
        if (item != null) {
            holder.titleView.setText(item.getName());
        }

        // The click handler captures the position from bind time and looks the item up again when
        // tapped.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mode == MODE_LIST) {
                    openListStatus(position);
                }

                else if(mode == MODE_FIX){
                    openListStatusFix(position);
                }
            }
        });

        // Both image views load the same image URL, and each shows the holder drawable until its
        // load finishes.
        Picasso.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.holder)
                .into(holder.iconView);

        Picasso.with(context)
                .load(item.getImage())
                .placeholder(R.drawable.holder)
                .into(holder.backgroundView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView backgroundView;
        public ImageView iconView;

        public CategoryViewHolder(View v, int viewType) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            backgroundView = (ImageView) v.findViewById(R.id.background);
            iconView = (ImageView) v.findViewById(R.id.icon);
        }
    }

    /**
     * Passes the category's id and name under the keys "ID" and "NAME". openListStatusFix uses the
     * same keys.
     */
    private void openListStatus(int position){
        Intent i = new Intent(context, ListStatusActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", items.get(position).getId());
        bundle.putString("NAME", items.get(position).getName());
        i.putExtras(bundle);
        context.startActivity(i);
    }

    private void openListStatusFix(int position){
        Intent i = new Intent(context, ListStatusFixActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ID", items.get(position).getId());
        bundle.putString("NAME", items.get(position).getName());
        i.putExtras(bundle);
        context.startActivity(i);
    }
}
