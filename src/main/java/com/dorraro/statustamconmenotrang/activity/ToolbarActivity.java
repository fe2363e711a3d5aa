/*
 * Base activity for full-screen screens with a custom toolbar. onCreate removes the title bar,
 * sets the fullscreen flag and loads the screen size. A subclass must set its content and call
 * setToolbarTitle before setRightClickListener or setRightVisible, because the toolbar view fields
 * are null until then. showLoading and hideLoading show and dismiss a non-cancelable progress
 * dialog.
 */
package com.dorraro.statustamconmenotrang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.ScreenSize;
import com.dorraro.statustamconmenotrang.ui.widget.MyTextView;

public class ToolbarActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightButton;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature must happen before content is added, so subclasses set their
        // content after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ScreenSize.loadScreenSize(ToolbarActivity.this);
    }

    public void setToolbarTitle(String title){
        backButton = (ImageView)findViewById(R.id.btnBack);
        // The title view in the layout must be a MyTextView, or this cast throws.
        titleView = (MyTextView)findViewById(R.id.title);
        rightButton = (TextView)findViewById(R.id.btnRight);
        // The right button starts hidden and only appears through setRightClickListener or
        // setRightVisible(true).
        rightButton.setVisibility(View.GONE);
        titleView.setText(title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setRightClickListener(View.OnClickListener onClickListener){
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(onClickListener);
    }

    public void setRightVisible(boolean visible){
        if(visible){
            rightButton.setVisibility(View.VISIBLE);
        }else{
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new dialog and replaces the stored one, so hideLoading can dismiss only
     * the most recent dialog.
     */
    public void showLoading(String message){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCancelable(false);

    }

    public void hideLoading(){
        // Does nothing when no dialog was ever created or the current one is no longer showing.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
