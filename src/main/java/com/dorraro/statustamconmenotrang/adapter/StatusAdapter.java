/*
 * Adapter for a numbered list of status texts. Each row shows its 1-based number and the status
 * text. Row backgrounds alternate between white and light gray, and tapping a row passes its
 * position to OnStatusClickListener.
 */
package com.dorraro.statustamconmenotrang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.model.StatusItem;

import java.util.List;
import java.util.Random;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    List<StatusItem> items;

    OnStatusClickListener listener;

    int selectedPosition = -1;
    private Context context;

    public StatusAdapter(Context context, List<StatusItem> items, OnStatusClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }



    @Override
    public StatusAdapter.StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(StatusAdapter.StatusViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public StatusViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status, parent, false);
        StatusViewHolder vh = new StatusViewHolder(v);
        return vh;
    }

    public void bindHolder(StatusViewHolder holder, final int position) {
        final StatusItem item = items.get(position);

        // For a null item the text, number and background are not set, so a recycled holder keeps
        // the values from its last bind.
        if (item != null) {
            holder.titleView.setText(item.getText());
            // Numbers start at 1, so position 0 shows "1" and position 4 shows "5".
            holder.numberView.setText("" + (position + 1));

            // Even positions are white and odd ones are #E0E0E0, so rows 0 and 2 are white and row
            // 1 is gray.
            if(position%2 == 0){
                ((View)holder.numberView.getParent()).setBackgroundColor(Color.WHITE);
            }else{
                ((View)holder.numberView.getParent()).setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
        }

        ((View)holder.titleView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStatusClick(position);
            }
        });

    }

    @Override
    public int getItemViewType(final int position) {
        // nextInt(3) plus 1 gives a random type from 1 to 3 on every call after row 0, though all
        // types share the item_status layout.
        return (position == 0) ? 0 : new Random().nextInt(3) + 1;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView numberView;

        public StatusViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            numberView = (TextView) v.findViewById(R.id.number);

        }
    }

    public interface OnStatusClickListener{
        void onStatusClick(int position);
    }
}
