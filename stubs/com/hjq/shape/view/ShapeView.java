// Stand-in for ShapeView's ShapeView (com.hjq.shape), written from this app's callers:
// a plain View whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Ignores shape XML attributes, unlike ShapeView.
 */
public class ShapeView extends View {
    private ShapeDrawableBuilder builder;

    public ShapeView(Context context) {
        super(context);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
