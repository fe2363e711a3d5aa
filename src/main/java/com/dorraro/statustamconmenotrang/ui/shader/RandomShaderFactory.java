/*
 * Makes Android gradient shaders with random colours and tile modes, sized to the Point given at
 * construction. Each create method picks a random centre or uses the full diagonal, then takes a
 * fresh colour array from randomColors.
 */
package com.dorraro.statustamconmenotrang.ui.shader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

public class RandomShaderFactory {
    private Random random = new Random();
    private Context context;
    private Point size;

    public RandomShaderFactory(Context context, Point size) {
        this.context = context;
        this.size = size;
    }

    protected int[] randomColors() {
        // nextInt(13) yields 0 to 12, so each gradient gets between 3 and 15 colours.
        int[] colors = new int[3 + random.nextInt(13)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = randomColor();
        }
        return colors;
    }

    protected int randomColor() {
        // The hue is a whole number from 0 to 360, with saturation, value and alpha at full. As a
        // result every colour is a fully saturated, opaque one.
        return Color.HSVToColor(255, new float[]{random.nextInt(361), 1f, 1f});
    }

    public LinearGradient createLinearGradient() {
        // The gradient runs from the top-left corner to (size.x, size.y). Passing null positions
        // spreads the colours evenly along it.
        return new LinearGradient(0, 0, size.x, size.y, randomColors(), null, randomTileMode());
    }

    public RadialGradient createRadialGradient() {
        // size.x and size.y must be positive, because nextInt throws on 0. The radius is 1 to
        // size.x, since RadialGradient throws on a radius of 0.
        int randomX = random.nextInt(size.x);
        int randomY = random.nextInt(size.y);

        return new RadialGradient(randomX, randomY, 1 + random.nextInt(size.x), randomColors(), null, randomTileMode());
    }

    protected Shader.TileMode randomTileMode() {
        // Each of the three modes has an equal one-in-three chance.
        switch (random.nextInt(3)) {
            case 0:
                return Shader.TileMode.CLAMP;
            case 1:
                return Shader.TileMode.MIRROR;
            default:
                return Shader.TileMode.REPEAT;
        }
    }

    public SweepGradient createSweepGradient() {
        // Like the radial gradient, this needs a positive size.x and size.y. A sweep gradient
        // takes no tile mode.
        int randomX = random.nextInt(size.x);
        int randomY = random.nextInt(size.y);
        return new SweepGradient(randomX, randomY, randomColors(), null);
    }
}
