// Stand-in for ShapeView's ShapeEditText (com.hjq.shape), written from this app's callers:
// a plain AppCompatEditText whose ShapeDrawableBuilder paints its background.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;
import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * Shape XML attributes are ignored, unlike ShapeView.
 */
public class ShapeEditText extends AppCompatEditText {
    private ShapeDrawableBuilder builder;

    public ShapeEditText(Context context) {
        super(context);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        if (builder == null) builder = new ShapeDrawableBuilder(this);
        return builder;
    }
}
