// Stand-in for ShapeView's ShapeDrawableBuilder (com.hjq.shape), written from this app's callers:
// fills the view's background with a solid shape that keeps the corners of its first background.
package com.hjq.shape.builder;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View view;
    private final int shape;
    private final float[] radii;
    private final float radius;
    private int solidColor;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
        // Shape, corners and colour come from the current background, not from ShapeView's shape_
        // XML attributes, so strokes and gradients are dropped.
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable g = (GradientDrawable) bg;
            shape = g.getShape();
            radii = g.getCornerRadii();
            radius = g.getCornerRadius();
            if (g.getColor() != null) solidColor = g.getColor().getDefaultColor();
        } else {
            shape = GradientDrawable.RECTANGLE;
            radii = null;
            radius = 0f;
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public void intoBackground() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        if (radii != null) d.setCornerRadii(radii);
        else d.setCornerRadius(radius);
        d.setColor(solidColor);
        view.setBackground(d);
    }

    public void clearBackground() {
        view.setBackground(null);
    }
}
