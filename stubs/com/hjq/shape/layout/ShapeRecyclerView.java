// Stand-in for ShapeView's ShapeRecyclerView (com.hjq.shape), written from this app's callers:
// a plain RecyclerView whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.layout;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Shape XML attributes are ignored, unlike ShapeView.
 */
public class ShapeRecyclerView extends RecyclerView {
    private ShapeDrawableBuilder builder;

    public ShapeRecyclerView(Context context) {
        super(context);
    }

    public ShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
