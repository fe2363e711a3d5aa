/*
 * Runs a font chooser panel for the editor's StrokedTextView. A RecyclerView lists asset fonts at
 * once, and adds fonts found in FileStorage.fontDir after a background scan, all built around the
 * current text. Choosing a font sets it on the whole text, hides the panel and marks the editor
 * changed. The download action fetches the first entry of StatusApplication.fontList and, on
 * success, rescans the font folder so the new file shows up.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.StatusApplication;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.adapter.FontAdapter;
import com.dorraro.statustamconmenotrang.network.FontDownloadTask;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

import java.io.File;

public class FontPanel {
	LinearLayout panel;
	Activity activity;
	TextEditorView editor;
	boolean shown;
	private RecyclerView fontRecycler;
	private LinearLayoutManager layoutManager;
	private FontAdapter fontAdapter;
	private StrokedTextView text;

	public FontPanel(LinearLayout panel, Activity activity, TextEditorView editor) {
		// text is read first because setupRecycler builds the adapter from its current string.
		// setupRecycler must also run before loadFontFiles, which uses fontAdapter.
		this.text = editor.getMagicText();
		this.panel = panel;
		this.activity = activity;
		this.editor = editor;
		setupOutsideClick();
		setupRecycler();
		loadFontFiles();
	}

	public void search(String query) {
		// The query replaces the text the adapter was built with.
		fontAdapter.setText(query);
	}

	private void setupRecycler() {
		fontRecycler = (RecyclerView) panel.findViewById(R.id.recyclerFont);
		fontRecycler.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(panel.getContext());
		fontRecycler.setLayoutManager(layoutManager);
		fontAdapter = new FontAdapter(activity, text.getText().toString(), new FontAdapter.OnFontListener() {
			@Override
			public void onFontSelected(Typeface font) {
				text.setTypeface(font);
				hide();
				editor.textChanged = true;
			}

			@Override
			public void onDownloadClick() {
				FontDownloadTask fontDownloadTask = new FontDownloadTask(activity,
						new FontDownloadTask.DownloadListener() {
					@Override
					public void onDownloadSucceeded() {
						loadFontFiles();
					}

					@Override
					public void onDownloadFailed() {

					}
				});
				fontDownloadTask.execute(StatusApplication.fontList.get(0));
			}
		});
		fontRecycler.setAdapter(fontAdapter);
		fontAdapter.loadAssetFonts();
	}

	private void loadFontFiles() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				File fontDir = new File(FileStorage.fontDir);
				// listFiles gives null when the folder is missing or unreadable, so both null and
				// an empty array skip the file load.
				File[] fontFiles = fontDir.listFiles();
				if (fontFiles != null && fontFiles.length > 0) {
					fontAdapter.loadFileFonts(fontFiles);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// File fonts are added on the worker thread, and the list is refreshed here on the
				// UI thread once that work ends.
				fontAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	private void setupOutsideClick() {
		panel.findViewById(R.id.outSide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	public void show() {
		// shown starts false, so the panel stays as the layout left it until the first show.
		if (!shown) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
			panel.startAnimation(slide);
			shown = true;
			panel.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {
		if (isShown()) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
			panel.startAnimation(slide);
			panel.setVisibility(View.GONE);
			shown = false;
		}
	}

	public boolean isShown() {
		return shown;
	}

	public void refresh() {
		loadFontFiles();
	}
}
