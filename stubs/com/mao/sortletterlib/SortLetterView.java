// Stand-in for SortLetterView (com.mao.sortletterlib), written from this app's callers: a vertical
// index bar that draws its letters and reports the letter under the finger.
package com.mao.sortletterlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SortLetterView extends View {
    public interface OnLetterChangedListener {
        void onLetterChanged(String letter, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private OnLetterChangedListener listener;
    private int current = -1;

    public SortLetterView(Context context) {
        this(context, null);
    }

    public SortLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(String letters) {
        this.letters = letters == null ? "" : letters;
        current = -1;
        invalidate();
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = letters.length();
        if (n == 0) return;
        float cell = (float) getHeight() / n;
        for (int i = 0; i < n; i++) {
            float y = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(letters.charAt(i)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = letters.length();
        if (n == 0 || getHeight() == 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            return true;
        }
        int index = Math.max(0, Math.min(n - 1, (int) (event.getY() / getHeight() * n)));
        if (index != current) {
            current = index;
            if (listener != null) listener.onLetterChanged(String.valueOf(letters.charAt(index)), index);
        }
        return true;
    }
}
