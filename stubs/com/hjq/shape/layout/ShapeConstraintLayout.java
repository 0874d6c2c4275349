// Stand-in for ShapeView's ShapeConstraintLayout (com.hjq.shape), written from this app's callers:
// a plain ConstraintLayout whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Shape XML attributes are ignored, unlike ShapeView.
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    private ShapeDrawableBuilder builder;

    public ShapeConstraintLayout(Context context) {
        super(context);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
