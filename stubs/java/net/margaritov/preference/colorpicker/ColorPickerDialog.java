// Small working replacement for the colour picker library's dialog (the library is not served),
// under the names the app calls: sliders for red, green, blue (and alpha after
// setAlphaSliderVisible(true)) over a preview of the colour; OK hands the colour to the listener.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private final View preview;
    private final SeekBar alpha, red, green, blue;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle("Chọn màu");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 3));
        alpha = slider(root, Color.alpha(initialColor));
        red = slider(root, Color.red(initialColor));
        green = slider(root, Color.green(initialColor));
        blue = slider(root, Color.blue(initialColor));
        alpha.setVisibility(View.GONE);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorChanged(getColor());
                }
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        onProgressChanged(null, 0, false);
    }

    private SeekBar slider(LinearLayout root, int value) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        root.addView(bar);
        return bar;
    }

    /** Whether the alpha slider is shown; without it the colour is opaque. */
    public void setAlphaSliderVisible(boolean alphaSliderVisible) {
        alpha.setVisibility(alphaSliderVisible ? View.VISIBLE : View.GONE);
        onProgressChanged(null, 0, false);
    }

    public int getColor() {
        int a = alpha.getVisibility() == View.VISIBLE ? alpha.getProgress() : 255;
        return Color.argb(a, red.getProgress(), green.getProgress(), blue.getProgress());
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }
}
