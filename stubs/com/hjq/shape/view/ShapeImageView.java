// Stand-in for ShapeView's ShapeImageView (com.hjq.shape), written from this app's callers:
// a plain AppCompatImageView whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Shape XML attributes are ignored, unlike ShapeView.
 */
public class ShapeImageView extends AppCompatImageView {
    private ShapeDrawableBuilder builder;

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
