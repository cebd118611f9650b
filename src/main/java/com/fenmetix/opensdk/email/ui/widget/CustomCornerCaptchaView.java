/*
 * A `SwipeCaptchaView` that clips its drawing to a rectangle with separately rounded corners.
 * `init` reads the four corner radii and a shared radius from styleable attributes; `onLayout`
 * stores the view size; `onDraw` traces the rounded outline, clips the canvas to it, and then lets
 * the parent draw the puzzle. If the radii do not fit the view's size, the parent draws unclipped.
 */
package com.fenmetix.opensdk.email.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.fenmetix.opensdk.plugin.emailLogin.R;
import com.fenmetix.supersdk.utils.LogUtil;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class CustomCornerCaptchaView extends SwipeCaptchaView {

    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    private int defaultRadius = 0;
    private int radius;
    private int width;
    private int height;

    public CustomCornerCaptchaView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomCornerCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomCornerCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Below API 18, `Canvas.clipPath` is not supported with hardware acceleration, so the view
        // falls back to a software layer.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray obtainedAttrs = context.obtainStyledAttributes(attrs, R.styleable.Custom_Corner_Image_View);

        radius = obtainedAttrs.getDimensionPixelOffset(R.styleable.Custom_Corner_Image_View_corner_radius, defaultRadius);
        leftTopRadius = obtainedAttrs.getDimensionPixelOffset(R.styleable.Custom_Corner_Image_View_left_top_radius, defaultRadius);
        rightTopRadius = obtainedAttrs.getDimensionPixelOffset(R.styleable.Custom_Corner_Image_View_right_top_radius, defaultRadius);
        rightBottomRadius = obtainedAttrs.getDimensionPixelOffset(R.styleable.Custom_Corner_Image_View_right_bottom_radius, defaultRadius);
        leftBottomRadius = obtainedAttrs.getDimensionPixelOffset(R.styleable.Custom_Corner_Image_View_left_bottom_radius, defaultRadius);

        LogUtil.d("radius --> " + radius);

        // A corner whose own attribute is missing or 0 takes the shared radius. For example, with
        // `corner_radius` 12px and `left_top_radius` 4px, the top-left corner is 4 and the others
        // are 12. An explicit 0 cannot be told apart from unset.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }

        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }

        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }

        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        obtainedAttrs.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side needs room for its larger corner at each end. For example, left corners of 10
        // and 20 and right corners of 15 and 5 give a width sum of 35, so a 30 px wide view skips
        // clipping.
        int widthSum = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int heightSum = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);

        if (width < widthSum || height <= heightSum) {
            super.onDraw(canvas);
            return;
        }

        // The outline runs clockwise from the end of the top-left curve. Each `quadTo` uses the
        // true corner point as its control point, which bends the line round the corner.
        Path path = new Path();

        path.moveTo(leftTopRadius, 0);
        path.lineTo(width - rightTopRadius, 0);
        path.quadTo(width, 0, width, rightTopRadius);
        path.lineTo(width, height - rightBottomRadius);
        path.quadTo(width, height, width - rightBottomRadius, height);
        path.lineTo(leftBottomRadius, height);
        path.quadTo(0, height, 0, height - leftBottomRadius);
        path.lineTo(0, leftTopRadius);
        path.quadTo(0, 0, leftTopRadius, 0);

        canvas.clipPath(path);

        super.onDraw(canvas);

    }
}
