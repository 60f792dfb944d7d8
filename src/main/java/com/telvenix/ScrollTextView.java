package com.telvenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A single-line ticker: after startScroll() its text moves from the right edge to the left,
 * over and over.
 */
public class ScrollTextView extends TextView {

    /** Milliseconds the text takes to move one pixel. */
    private static final int MS_PER_PIXEL = 15;

    private Scroller scroller;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(null);
    }

    public void startScroll() {
        scroller = new Scroller(getContext(), new LinearInterpolator());
        setScroller(scroller);
        restart();
    }

    /** Starts a pass from the right edge; before the view is laid out, onSizeChanged starts it. */
    private void restart() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        int distance = width + (int) getPaint().measureText(getText().toString());
        scroller.startScroll(-width, 0, distance, 0, distance * MS_PER_PIXEL);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scroller != null) {
            restart();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.isFinished()) {
            restart();
        }
    }
}
