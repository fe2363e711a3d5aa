/*
 * A dialog that lists fonts in a RecyclerView through FontAdapter and reports a pick to the given
 * listener. The constructor builds the view with an empty adapter, and loadFonts fills it later.
 * Fonts are loaded on a background thread from the files in a directory, falling back to asset
 * fonts when the directory is missing or empty. Afterwards, on the UI thread, the list is
 * refreshed and host.refreshTools() is called.
 */
package com.dorraro.statustamconmenotrang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.adapter.FontAdapter;

import java.io.File;

public class FontPickerDialog extends Dialog
{
	TextEditorView  host;
	Activity        activity;
	
	private RecyclerView  fontRecycler;	
	private FontAdapter   fontAdapter;		
	FontAdapter.OnFontListener fontSelectListener;
	
	public FontPickerDialog(Activity activity, TextEditorView host, String selectedText, FontAdapter.OnFontListener fontSelectListener){
		super(activity);
		this.activity = activity;
		this.host     = host;
		this.fontSelectListener  = fontSelectListener;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setTitle("Chọn Font");
		setContentView(R.layout.dialog_font);
		
        fontRecycler = (RecyclerView) findViewById(R.id.recyclerFont);
        fontRecycler.setLayoutManager(new LinearLayoutManager(activity));

       // selectedText is passed to the adapter as given and is not used elsewhere in this dialog.
       fontAdapter = new FontAdapter(activity, selectedText, this.fontSelectListener);
		
	   fontRecycler.setAdapter(fontAdapter);
	}
	
	public void loadFonts(final String fontDir){
		new AsyncTask<Void, Void, Void>()
		{
			
			@Override protected Void doInBackground(Void... params)
			{
				// listFiles returns null when the path is not a directory or cannot be read, so
				// both null and an empty array fall back to the asset fonts.
				File[] fonts = new File(fontDir).listFiles();
    			if(fonts != null && fonts.length > 0)
    				fontAdapter.loadFileFonts(fonts);
    			else
    				fontAdapter.loadAssetFonts();
    			return null;
			}
			
	        @Override
	        protected void onPostExecute(Void v)
	        {
	            super.onPostExecute(v);
	            // The adapter is filled off the UI thread, so the RecyclerView is told about the
	            // change only here, back on the UI thread.
	            fontAdapter.notifyDataSetChanged();
	            // The host is refreshed only after the font list has been updated.
	            host.refreshTools();
	        }
		}.execute();
		
	}

	public FontAdapter getFontAdapter()
	{
		return fontAdapter;
	}
	
}
