/*
 * Lets the user choose an editor background either from remote thumbnails listed in the launching
 * Intent or from an image picked on the device. The constructor parses the thumbnail list, builds
 * a horizontal RecyclerView over it, hides the panel and makes sure the background folder exists.
 * Tapping a thumb downloads its full image and hands the resulting Drawable to the BackgroundView.
 * A picked image arrives through onImagePicked after the activity's result. Both paths record the
 * chosen source in selectedPath.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.activity.EditorBackgroundView;
import com.dorraro.statustamconmenotrang.adapter.ThumbAdapter;
import com.dorraro.statustamconmenotrang.model.ImageItem;
import com.dorraro.statustamconmenotrang.network.ResourceDownloadTask;
import com.dorraro.statustamconmenotrang.ui.view.BackgroundView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundPanel {
	private LinearLayout panel;
	private ImageView addButton;
	private RecyclerView thumbRecycler;
	private LinearLayoutManager layoutManager;
	private ThumbAdapter adapter;
	private List<ImageItem> thumbs = new ArrayList<>();
	Activity activity;
	BackgroundView editor;
	boolean shown;
	private String selectedPath = "";

	public BackgroundPanel(Activity activity, BackgroundView editor, LinearLayout panel) {
		this.activity = activity;
		this.editor = editor;
		this.panel = panel;
		// The thumbs must be filled before setupRecycler, since the adapter is given this same
		// list.
		loadThumbs();
		setupRecycler(panel);
		panel.setVisibility(View.GONE);
		shown = false;
		setupAddButton();
		FileStorage.createDirectory(FileStorage.backgroundDir);
	}

	/**
	 * Expects the "BACKGROUND" extra to hold a JSON object with bg_thumb and bg_full URL prefixes
	 * and a list_img array of names, and joins each name to both prefixes. For example, bg_thumb
	 * "t/", bg_full "f/" and list_img ["a.jpg"] give one item with thumb "t/a.jpg" and full
	 * "f/a.jpg". A JSONException is printed and leaves the list with whatever was added before it.
	 */
	public void loadThumbs() {
		String data = activity.getIntent().getStringExtra("BACKGROUND");
		try {
			JSONObject jo = new JSONObject(data);
			String bg_thumb = jo.optString("bg_thumb");
			String bg_full = jo.optString("bg_full");
			JSONArray listImg = jo.optJSONArray("list_img");
			for (int i = 0; i < listImg.length(); i++) {
				thumbs.add(new ImageItem(bg_thumb + listImg.optString(i), bg_full + listImg.optString(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setupAddButton() {
		addButton = (ImageView) panel.findViewById(R.id.btnAdd);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickImage();
			}
		});
	}

	public void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen image comes back to the activity's result callback under
		// EditorBackgroundView.REQUEST_CODE, and onImagePicked takes the Intent returned there.
		activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				EditorBackgroundView.REQUEST_CODE);
	}

	public void setupRecycler(View panel) {
		thumbRecycler = (RecyclerView) panel.findViewById(R.id.thumbRecycler);
		layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
		thumbRecycler.setLayoutManager(layoutManager);
		adapter = new ThumbAdapter(activity, thumbs, new ThumbAdapter.OnThumbClickListener() {
			@Override
			public void onItemClick(int position) {
				// The success callback reads fullUrl, so each download loads its own thumb's file
				// even when another thumb is tapped before it ends.
				final String fullUrl = thumbs.get(position).getFullUrl();
				// selectedPath becomes the URL before the download starts, so it holds this URL
				// even if the download fails.
				selectedPath = fullUrl;
				ResourceDownloadTask downloadTask = new ResourceDownloadTask(activity,
						new ResourceDownloadTask.DownloadListener() {
					@Override
					public void onDownloadSucceeded() {
						// The file is looked up in backgroundDir under the name getFileName gives
						// for the URL, plus ".xa". This matches the ".xa" name handed to the
						// download task.
						Drawable drawable = Drawable.createFromPath(FileStorage.backgroundDir + File.separator
								+ FileStorage.getFileName(fullUrl) + ".xa");
						editor.clearBackground();
						editor.setBackgroundImage(activity, drawable);
					}

					@Override
					public void onDownloadFailed() {

					}
				}, selectedPath + ".xa");
				downloadTask.execute(new String[]{selectedPath});
			}
		});
		thumbRecycler.setAdapter(adapter);
	}

	public void onImagePicked(Intent data) {
		try {
			// The Drawable is decoded straight from the content Uri, so nothing is written to
			// backgroundDir on this path.
			InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
			Drawable drawable = Drawable.createFromStream(inputStream, data.getData().toString());
			inputStream.close();
			editor.clearBackground();
			editor.setBackgroundImage(activity, drawable);
			// selectedPath takes the Uri string only after the background is applied, so an
			// IOException skips this and keeps the previous path.
			selectedPath = data.getDataString();
		} catch (IOException e) {
		}
	}

	public void show() {
		// The shown flag makes repeated calls do nothing until hide resets it.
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
			shown = false;
			panel.setVisibility(View.GONE);
		}
	}

	/**
	 * This makes the same state change as hide, but with no animation.
	 */
	public void hideImmediately() {
		shown = false;
		panel.setVisibility(View.GONE);
	}

	public boolean isShown() {
		return shown;
	}

	public String getSelectedPath() {
		return selectedPath;
	}

}
