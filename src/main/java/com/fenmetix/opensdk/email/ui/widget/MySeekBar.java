package com.fenmetix.opensdk.email.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The captcha's slider: a seek bar that also tells its listener when a touch lands on its thumb.
 */
public class MySeekBar extends SeekBar {

    private OnClickThumbListener onClickThumbListener;

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickThumbListener(OnClickThumbListener onClickThumbListener) {
        this.onClickThumbListener = onClickThumbListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onClickThumbListener != null && onThumb(event)) {
            onClickThumbListener.onClickThumb();
        }
        return super.onTouchEvent(event);
    }

    /** The thumb is drawn moved by the left padding less the thumb offset, and by the top padding. */
    private boolean onThumb(MotionEvent event) {
        Rect thumb = getThumb().getBounds();
        return thumb.contains((int) event.getX() - getPaddingLeft() + getThumbOffset(), (int) event.getY() - getPaddingTop());
    }

    public interface OnClickThumbListener {
        void onClickThumb();
    }
}
