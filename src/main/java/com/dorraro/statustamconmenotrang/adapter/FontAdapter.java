/*
 * Adapter that previews typefaces by drawing the current text in each font and reports a tapped
 * font through OnFontListener. The fonts come from every file in the assets "fonts" folder,
 * optionally followed by fonts from given files. While the list holds 10 fonts or fewer, one extra
 * row is added after the last font, and tapping it calls onDownloadClick instead. setText changes
 * the preview text and rebinds every row.
 */
package com.dorraro.statustamconmenotrang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>{
    private ArrayList<Typeface> fonts;
    private Context context;
    private String text;
    OnFontListener listener;


    public FontAdapter(Context context, String text, OnFontListener listener) {
        this.context = context;
        this.text = text;
        this.listener = listener;
        fonts = new ArrayList<>();
    }

    /**
     * Replaces the list on each call. If the asset listing throws an IOException, the trace is
     * printed and the list holds the fonts added up to that point.
     */
    public void loadAssetFonts() {
        fonts = new ArrayList<>();
        try {
            String[] fileNames = context.getAssets().list("fonts");
            for (String fileName : fileNames) {
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                fonts.add(font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asset fonts are reloaded first, so file fonts always follow them in position order. A null
     * array throws when the loop starts.
     */
    public void loadFileFonts(File[] files) {
        loadAssetFonts();
        for (File file : files) {
            Typeface font = Typeface.createFromFile(file.getAbsolutePath());
            fonts.add(font);
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public FontViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        FontViewHolder vh = new FontViewHolder(v);
        return vh;
    }

    public void bindHolder(FontViewHolder holder, int position) {
        // The row after the last font is the download row, only when the list holds at most 10
        // fonts.
        if (fonts.size() <= 10 && position == fonts.size()) {
            holder.fontView.setTypeface(Typeface.DEFAULT);
            holder.fontView.setText("DOWNLOAD MORE FONT");
            holder.fontView.setTextColor(Color.parseColor("#ff0000"));
            // The download row sets a left compound icon, and the font branch clears it again,
            // because rows are recycled between the two kinds.
            holder.fontView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cloud_download_white_24dp, 0, 0, 0);

            ((View)holder.fontView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDownloadClick();
                }
            });
        } else if (position < fonts.size()){
            // Kept final so the click handler reports the typeface of the row that was bound.
            final Typeface font = fonts.get(position);
            holder.fontView.setTypeface(font);
            holder.fontView.setText(text);
            holder.fontView.setTextColor(Color.parseColor("#ffffff"));
            holder.fontView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            ((View)holder.fontView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFontSelected(font);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 7 fonts give 8 rows with the download row last, 10 fonts give 11 rows, and
        // 11 fonts give exactly 11 rows with no download row.
        return fonts.size() <= 10 ? (fonts.size() + 1) : fonts.size();
    }

    public void setText(String text ){
        this.text = text ;
        notifyDataSetChanged();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView fontView;

        public FontViewHolder(View v) {
            super(v);
            fontView = (TextView) v.findViewById(R.id.font);
        }
    }

    /**
     * Implemented by the screen that owns the adapter: onFontSelected gets the tapped typeface,
     * and onDownloadClick fires from the extra row.
     */
    public static interface OnFontListener {
        void onFontSelected(Typeface typeface);

        void onDownloadClick();
    }
}
