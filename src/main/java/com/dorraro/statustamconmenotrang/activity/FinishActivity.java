/*
 * Shows the saved image file named by the "FILE_NAME" extra, offers delete and share buttons, and
 * shows an interstitial ad when opened. Without the extra the activity finishes at once.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;

import java.io.File;

import icrarystatys.ads.util.AdsHelper;

public class FinishActivity extends ToolbarActivity 
{
	ImageView imageView;
	String    filePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finish);
		
		setToolbarTitle("Chia sẻ");
		
		imageView = (ImageView) findViewById(R.id.saveImage);

		filePath = getIntent().getStringExtra("FILE_NAME");

		if(filePath == null){
			finish();
		}else{
			Picasso.with(this).load(new File(filePath)).placeholder(R.drawable.holder).into(imageView);

			// Hiện facebook ads
			AdsHelper.showInterstitial(this, getString(R.string.facebook_interstitial_id));
		}
	}
	
	/**
	 * Deletes the file only if it still exists, then returns RESULT_OK to the caller and goes
	 * back. When the file is already gone, nothing happens.
	 */
	public void OnClickBtnDelete(View view)
	{
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
			setResult(RESULT_OK);
			onBackPressed();
		}
	}
	
	/**
	 * Hands the same path to FileStorage.shareImage.
	 */
	public void OnClickBtnShare(View view)
	{
		FileStorage.shareImage(this, filePath);
	}

}
