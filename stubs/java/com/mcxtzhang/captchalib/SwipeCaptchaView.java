package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Stand-in for the slide-puzzle captcha view of SwipeCaptcha (com.mcxtzhang.captchalib, not served
 * by Maven Central), with the members the screens call. createCaptcha cuts a square piece out of
 * the image at a random place; the piece starts at the left edge and moves with the swipe value;
 * matchCaptcha succeeds when the piece lies within a few pixels of its gap. The view's content
 * description tells where the gap is, as the player would see it.
 */
public class SwipeCaptchaView extends ImageView {

    /** How far from its gap, in pixels, the piece may be dropped and still match. */
    private static final int TOLERANCE = 5;

    private final Random random = new Random();
    private final Paint gapPaint = new Paint();
    private OnCaptchaMatchCallback onCaptchaMatchCallback;
    private int pieceSize;
    /** The gap's left and top, or -1 while there is no puzzle. */
    private int gapLeft = -1;
    private int gapTop;
    private int swipeValue;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pieceSize = (int) (40 * context.getResources().getDisplayMetrics().density);
        gapPaint.setColor(Color.argb(160, 0, 0, 0));
    }

    public SwipeCaptchaView setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        this.onCaptchaMatchCallback = onCaptchaMatchCallback;
        return this;
    }

    /** A new puzzle: the gap somewhere right of the piece's start, the piece back at the left. */
    public void createCaptcha() {
        int room = getMaxSwipeValue() - pieceSize;
        if (room <= 0 || getHeight() <= pieceSize) {
            return;
        }
        gapLeft = pieceSize + random.nextInt(room);
        gapTop = random.nextInt(getHeight() - pieceSize);
        swipeValue = 0;
        setContentDescription("gap " + gapLeft + "/" + getMaxSwipeValue());
        invalidate();
    }

    /** No puzzle any more: the image alone. */
    public void resetCaptcha() {
        gapLeft = -1;
        swipeValue = 0;
        setContentDescription(null);
        invalidate();
    }

    /** How far the piece can move: the width less the piece. */
    public int getMaxSwipeValue() {
        return getWidth() - pieceSize;
    }

    public void setCurrentSwipeValue(int value) {
        swipeValue = value;
        invalidate();
    }

    /** Tells the callback whether the piece was dropped on its gap. */
    public void matchCaptcha() {
        if (onCaptchaMatchCallback == null) {
            return;
        }
        if (gapLeft >= 0 && Math.abs(swipeValue - gapLeft) <= TOLERANCE) {
            onCaptchaMatchCallback.matchSuccess(this);
        } else {
            onCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapLeft < 0) {
            return;
        }
        canvas.drawRect(gapLeft, gapTop, gapLeft + pieceSize, gapTop + pieceSize, gapPaint);
        // the piece: the image's square at the gap, drawn where the swipe has moved it
        canvas.save();
        canvas.clipRect(swipeValue, gapTop, swipeValue + pieceSize, gapTop + pieceSize);
        canvas.translate(swipeValue - gapLeft, 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }
}
