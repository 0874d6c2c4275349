// Stand-in for ShapeView's ShapeLinearLayout (com.hjq.shape), written from this app's callers:
// a plain LinearLayout whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Shape XML attributes are ignored, unlike ShapeView.
 */
public class ShapeLinearLayout extends LinearLayout {
    private ShapeDrawableBuilder builder;

    public ShapeLinearLayout(Context context) {
        super(context);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
