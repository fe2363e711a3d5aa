/*
 * Edits the box drawn behind the editor's text: its colour, opacity, corner radius, inner padding
 * and width. Four seek bars and a colour swatch all use this object as their listener. Each change
 * is written straight to the editor's border GradientDrawable, or to the text view's padding and
 * layout width, and then editor.textChanged is set. The outside area closes the panel, and show
 * and hide slide it in and out, guarded by the shown flag.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.ScreenSize;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

public class ShapePanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	LinearLayout panel;
	TextEditorView editor;
	Activity activity;
	private SeekBar alphaBar;
	private SeekBar radiusBar;
	private SeekBar paddingBar;
	private SeekBar widthBar;
	boolean shown;
	/**
	 * This is the start colour for the picker, and it is updated each time a colour is chosen.
	 */
	int color = Color.parseColor("#000000");
	View colorView;
	private GradientDrawable background;
	private StrokedTextView text;

	public ShapePanel(LinearLayout panel, Activity activity, TextEditorView editor) {
		this.panel = panel;
		this.editor = editor;
		this.activity = activity;
		this.background = editor.getBorderDrawable();
		this.text = editor.getMagicText();
		colorView = panel.findViewById(R.id.color);
		alphaBar = (SeekBar) panel.findViewById(R.id.seekBarAlpha);
		radiusBar = (SeekBar) panel.findViewById(R.id.seekBarRadius);
		paddingBar = (SeekBar) panel.findViewById(R.id.seekBarPadding);
		widthBar = (SeekBar) panel.findViewById(R.id.seekBarWidth);
		colorView.setOnClickListener(this);
		alphaBar.setOnSeekBarChangeListener(this);
		radiusBar.setOnSeekBarChangeListener(this);
		paddingBar.setOnSeekBarChangeListener(this);
		widthBar.setOnSeekBarChangeListener(this);
		// Width runs from 0 to the screen width and starts at 80 percent of it; for example, 1080
		// px gives 864 px. The listeners are already attached, so each setProgress that changes
		// the value runs onProgressChanged and applies it to the text.
		widthBar.setMax(ScreenSize.screenWidth);
		widthBar.setProgress(ScreenSize.screenWidth * 80 / 100);
		// Alpha uses the drawable's 0 to 255 scale, starting at 150.
		alphaBar.setMax(255);
		alphaBar.setProgress(150);
		setupOutsideClick();
	}

	private void setupOutsideClick() {
		panel.findViewById(R.id.outSide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the colour swatch is registered here, so other ids are ignored.
		switch (v.getId()) {
			case R.id.color:
				colorSelector();
				break;
		}
	}

	public void show() {
		if (!shown) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
			panel.startAnimation(slide);
			panel.setVisibility(View.VISIBLE);
			shown = true;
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

	private void colorSelector() {
		net.margaritov.preference.colorpicker.ColorPickerDialog popup =
				new net.margaritov.preference.colorpicker.ColorPickerDialog(activity, color);
		popup.setAlphaSliderVisible(true);
		popup.setOnColorChangedListener(
				new net.margaritov.preference.colorpicker.ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				// The field is kept so the next picker opens at this colour.
				ShapePanel.this.color = color;
				colorView.setBackgroundColor(color);
				background.setColor(color);
				editor.textChanged = true;
			}
		});
		popup.show();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.seekBarRadius:
				background.setCornerRadius(progress);
				editor.textChanged = true;
				break;
			case R.id.seekBarAlpha:
				background.setAlpha(progress);
				editor.textChanged = true;
				break;
			case R.id.seekBarPadding:
				// The same pixel value is used on all four sides; for example, progress 12 gives
				// 12 px of padding each way.
				text.setPadding(progress, progress, progress, progress);
				editor.textChanged = true;
				text.requestLayout();
				break;
			case R.id.seekBarWidth:
				// Writing the width into the existing LayoutParams has no effect until the
				// requestLayout that follows.
				text.getLayoutParams().width = progress;
				text.requestLayout();
				editor.textChanged = true;
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
