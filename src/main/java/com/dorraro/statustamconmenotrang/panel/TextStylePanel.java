/*
 * Applies character styles to a selected range of the editor's StrokedTextView: bold, italic,
 * underline, strikethrough, clearing those, growing or shrinking the size, colour, and a per-range
 * font. Each action copies the current text with its spans into a new SpannableString and adds
 * spans from selectionStart to selectionEnd. It then sets the copy back on the view and calls
 * refreshText to lay it out and re-highlight the range. The range is handed over by show, after
 * the slide-in ends, or by the two setters, and every action relies on 0 ≤ start ≤ end ≤ text
 * length. Font choices come from a FontPickerDialog built once in the constructor, and colours
 * from a colour picker dialog.
 */
package com.dorraro.statustamconmenotrang.panel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraro.statustamconmenotrang.R;
import com.dorraro.statustamconmenotrang.Utils.FileStorage;
import com.dorraro.statustamconmenotrang.Utils.StatusApplication;
import com.dorraro.statustamconmenotrang.activity.TextEditorView;
import com.dorraro.statustamconmenotrang.adapter.FontAdapter;
import com.dorraro.statustamconmenotrang.dialog.FontPickerDialog;
import com.dorraro.statustamconmenotrang.network.FontDownloadTask;
import com.dorraro.statustamconmenotrang.ui.widget.CustomTypefaceSpan;
import com.dorraro.statustamconmenotrang.ui.widget.StrokedTextView;

public class TextStylePanel implements View.OnClickListener {
	LinearLayout panel;
	Activity activity;
	TextEditorView editor;
	boolean shown;
	/**
	 * These are the bounds of the range that all actions apply to; both are 0 until show or a
	 * setter sets them.
	 */
	int selectionStart;
	int selectionEnd;
	TextView colorButton;
	TextView fontButton;
	TextView growButton;
	TextView shrinkButton;
	ImageView normalButton;
	ImageView boldButton;
	ImageView italicButton;
	ImageView underlineButton;
	ImageView strikeButton;
	FontPickerDialog fontPopup;
	int baseTextSize;
	int textSize;
	int textColor;
	private Spannable spannable;
	private StrokedTextView text;

	public TextStylePanel(LinearLayout panel, Activity activity, TextEditorView editor) {
		this.text = editor.getMagicText();
		this.panel = panel;
		this.activity = activity;
		this.editor = editor;
		setupButtons();
		// setupFontPopup runs after setupButtons and before any selection exists, so the dialog is
		// first given the substring from 0 to 0.
		setupFontPopup();
	}

	private void setupButtons() {
		// getTextSize is in pixels, so it is turned into sp before being stored.
		baseTextSize = (int) FileStorage.pxToSp(activity, text.getTextSize());
		textSize = baseTextSize;
		textColor = text.getFillColor();
		fontButton = (TextView) panel.findViewById(R.id.fontPopup);
		colorButton = (TextView) panel.findViewById(R.id.colorText);
		shrinkButton = (TextView) panel.findViewById(R.id.btnDownFont);
		growButton = (TextView) panel.findViewById(R.id.btnUpFont);
		normalButton = (ImageView) panel.findViewById(R.id.styleNormal);
		boldButton = (ImageView) panel.findViewById(R.id.styleBold);
		italicButton = (ImageView) panel.findViewById(R.id.styleItalic);
		underlineButton = (ImageView) panel.findViewById(R.id.styleUnderLine);
		strikeButton = (ImageView) panel.findViewById(R.id.styleStrike);
		fontButton.setOnClickListener(this);
		colorButton.setOnClickListener(this);
		shrinkButton.setOnClickListener(this);
		growButton.setOnClickListener(this);
		normalButton.setOnClickListener(this);
		boldButton.setOnClickListener(this);
		italicButton.setOnClickListener(this);
		underlineButton.setOnClickListener(this);
		strikeButton.setOnClickListener(this);
	}

	/**
	 * Lets the caller move the range without showing the panel again; the new bound takes effect
	 * on the next action.
	 */
	public void setSelectionStart(int selectionStart) {
		this.selectionStart = selectionStart;
	}

	public void setSelectionEnd(int selectionEnd) {
		this.selectionEnd = selectionEnd;
	}

	public void show(final int start, final int end) {
		if (!shown) {
			// The panel turns visible at once, but isShown stays false until the slide-in ends.
			// Because of this, hide does nothing during the animation, and another show call
			// starts the slide again.
			panel.setVisibility(View.VISIBLE);
			final Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_in);
			panel.startAnimation(slide);
			// The selection is taken over once the slide-in has finished
			slide.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					shown = true;
					selectionStart = start;
					selectionEnd = end;
					text.onStylePanelShown();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
		}
	}

	public void hide() {
		if (isShown()) {
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_out);
			panel.startAnimation(slide);
			// Unlike show, GONE is set straight after the slide-out starts, and shown drops at
			// once.
			panel.setVisibility(View.GONE);
			shown = false;
		}
	}

	public boolean isShown() {
		return shown;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.styleNormal:
				// SpannableString copies the existing spans, so earlier styles survive each action
				// and new ones stack on top.
				spannable = new SpannableString(text.getText());
				clearStyleSpans(spannable);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.styleBold:
				spannable = new SpannableString(text.getText());
				// INCLUSIVE_INCLUSIVE lets characters typed at either edge of the range take the
				// style too.
				spannable.setSpan(new StyleSpan(Typeface.BOLD), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.styleItalic:
				spannable = new SpannableString(text.getText());
				spannable.setSpan(new StyleSpan(Typeface.ITALIC), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.styleUnderLine:
				spannable = new SpannableString(text.getText());
				spannable.setSpan(new UnderlineSpan(), selectionStart, selectionEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.styleStrike:
				spannable = new SpannableString(text.getText());
				spannable.setSpan(new StrikethroughSpan(), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.btnDownFont:
				spannable = new SpannableString(text.getText());
				// Size spans multiply where they overlap. One grow on 20 sp text gives 22 sp and a
				// second gives 24.2 sp, while one shrink after a grow gives 22 × 0.9090909 ≈ 20
				// sp. EXCLUSIVE_EXCLUSIVE keeps text typed at the range edges at its own size.
				spannable.setSpan(new RelativeSizeSpan(0.9090909f), selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.btnUpFont:
				spannable = new SpannableString(text.getText());
				spannable.setSpan(new RelativeSizeSpan(1.1f), selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
				break;
			case R.id.fontPopup:
				String fullText = text.getText().toString();
				// This throws if start is greater than end or if end passes the text length; the
				// dialog's adapter gets only the selected characters.
				fontPopup.getFontAdapter().setText(fullText.substring(selectionStart, selectionEnd));
				fontPopup.show();
				break;
			case R.id.colorText:
				colorSelector();
				break;
		}
	}

	// Toggling the visibility forces the styled text to be laid out and drawn again
	private void refreshText() {
		text.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		text.requestLayout();
		text.redraw();
		// This runs after redraw so the range is marked on the newly set text.
		text.highlightSelection(selectionStart, selectionEnd);
	}

	/**
	 * Removes only StyleSpan, StrikethroughSpan and UnderlineSpan, across the whole text and
	 * regardless of the selection; size, colour, font and background spans stay.
	 */
	public void clearStyleSpans(Spannable s) {
		StyleSpan[] ss = s.getSpans(0, s.length(), StyleSpan.class);
		for (int i = 0; i < ss.length; i++) {
			s.removeSpan(ss[i]);
		}
		StrikethroughSpan[] strikes = s.getSpans(0, s.length(), StrikethroughSpan.class);
		for (int i = 0; i < strikes.length; i++) {
			s.removeSpan(strikes[i]);
		}
		UnderlineSpan[] underlines = s.getSpans(0, s.length(), UnderlineSpan.class);
		for (int i = 0; i < underlines.length; i++) {
			s.removeSpan(underlines[i]);
		}
	}

	private void setupFontPopup() {
		String fullText = text.getText().toString();
		// The dialog is built with the editor and the text of the current range, and it lasts for
		// the panel's lifetime. A font chosen in it is applied as a CustomTypefaceSpan over the
		// range, and then the dialog closes.
		fontPopup = new FontPickerDialog(activity, editor, fullText.substring(selectionStart, selectionEnd),
				new FontAdapter.OnFontListener() {
					@Override
					public void onFontSelected(Typeface font) {
						spannable = new SpannableString(text.getText());
						spannable.setSpan(new CustomTypefaceSpan("", font), selectionStart, selectionEnd,
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
								Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						text.setText(spannable);
						refreshText();
						editor.textChanged = true;
						fontPopup.dismiss();
					}

					@Override
					public void onDownloadClick() {
						FontDownloadTask task = new FontDownloadTask(activity,
								new FontDownloadTask.DownloadListener() {
							@Override
							public void onDownloadSucceeded() {
								// After a download, the dialog reloads its fonts from the same
								// folder it read at construction.
								fontPopup.loadFonts(FileStorage.fontDir);
							}

							@Override
							public void onDownloadFailed() {

							}
						});
						// Only the first entry of fontList is requested.
						task.execute(new String[]{StatusApplication.fontList.get(0)});
					}
				});
		fontPopup.loadFonts(FileStorage.fontDir);
	}

	private void colorSelector() {
		net.margaritov.preference.colorpicker.ColorPickerDialog popup =
				new net.margaritov.preference.colorpicker.ColorPickerDialog(activity, textColor);
		popup.setAlphaSliderVisible(true);
		popup.setOnColorChangedListener(
				new net.margaritov.preference.colorpicker.ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				// textColor and the button swatch track the newest pick. Each pick adds another
				// ForegroundColorSpan over the range rather than replacing earlier ones.
				textColor = color;
				colorButton.setBackgroundColor(color);
				spannable = new SpannableString(text.getText());
				spannable.setSpan(new ForegroundColorSpan(color), selectionStart, selectionEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), selectionStart, selectionEnd,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				text.setText(spannable);
				editor.textChanged = true;
				refreshText();
			}
		});
		popup.show();
	}
}
