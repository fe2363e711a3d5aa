/*
 * Saves a view as a PNG through FileStorage while a non-cancellable progress dialog is shown, then
 * notifies an optional listener. The view is captured on the UI thread in onPreExecute, compressed
 * and written in doInBackground, and the dialog is dismissed in onPostExecute after the listener
 * runs.
 */
package com.dorraro.statustamconmenotrang.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class SaveImageTask extends AsyncTask<Void, Void, Void>
{
	Activity activity;
	View view;
	String fileName;
	OnSaveListener listener;
	ProgressDialog progressDialog;
	Bitmap bitmap;
	
	public SaveImageTask(Activity activity, View view, String fileName, OnSaveListener listener){
		this.activity  = activity;
		this.view      = view;
		this.fileName  = fileName;
		this.listener  = listener;
	}
	
	@Override protected void onPreExecute()
	{
	    super.onPreExecute();
	    progressDialog = new ProgressDialog(activity);
	    progressDialog.setMessage("Đang lưu ảnh...");
	    progressDialog.setCancelable(false);
	    progressDialog.show();	
		// The capture happens here on the UI thread, where views may be touched, so doInBackground
		// only works on the finished bitmap.
		bitmap = FileStorage.captureView(view);
	}
	
	@Override protected Void doInBackground(Void... params)
	{
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality value of 100 has no effect.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    byte[] byteArray = out.toByteArray();
	    FileStorage.saveImage(activity, byteArray, fileName);
	    return null;
	}
	
	@Override protected void onPostExecute(Void result)
	{
	    super.onPostExecute(result);
	    // The listener is optional, and the dialog is dismissed whether or not one was given.
	    if(listener != null)
	    	listener.onSaved();
	    progressDialog.dismiss();
	}

	public interface OnSaveListener
	{
		void onSaved();
	}
}
