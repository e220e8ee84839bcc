/*
 * RelativeLayout that draws a drawable taken from the insetScrim attribute over the margins of the
 * view covered by system window insets. fitSystemWindows saves the insets and turns drawing on
 * when there is a scrim; draw then covers the four inset strips on top of the children. Between
 * attach and detach the view serves as the drawable's callback.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ScrimInsetsRelativeLayout extends RelativeLayout
{
    private Drawable insetScrim;
    private Rect insets;
    private OnInsetsCallback insetsCallback;
    /**
     * Shared by the four strips and reused every frame, so draw does no allocation.
     */
    private Rect scrimBounds = new Rect();

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        readAttributes(context, attributeSet, 0);
    }

    public ScrimInsetsRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);

        readAttributes(context, attributeSet, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        // Uses the ScrimInsetsFrameLayout styleable, the same attribute set the frame and linear
        // variants read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, 0);

        if (typedArray == null)
        {
            return;
        }

        insetScrim = typedArray.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetScrim);

        typedArray.recycle();

        // Insets aren't known yet, so drawing stays disabled until fitSystemWindows enables it.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Children first, so the scrim ends up drawn over them.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null && insetScrim != null)
        {
            int saveCount = canvas.save();

            // The scroll offset keeps the strips fixed at the visible edges; restoreToCount drops
            // the offset again.
            canvas.translate(getScrollX(), getScrollY());

            scrimBounds.set(0, 0, width, insets.top);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            scrimBounds.set(0, height - insets.bottom, width, height);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            // The right strip starts at width - insets.right and spans only between the top and
            // bottom strips; with width 1080 and right 48 it covers x from 1032 to 1080.
            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect rect)
    {
        // Stores a copy so a caller reusing its Rect can't alter the saved insets.
        insets = new Rect(rect);

        setWillNotDraw(insetScrim == null);

        ViewCompat.postInvalidateOnAnimation(this);

        // Returning true consumes the insets, and because super is not called they are not applied
        // as padding.
        return true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (insetScrim != null)
        {
            // Lets scrim changes invalidate this view; onDetachedFromWindow clears the callback so
            // the drawable drops the view.
            insetScrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (insetScrim != null)
        {
            insetScrim.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback)
    {
        insetsCallback = onInsetsCallback;
    }

    public interface OnInsetsCallback
    {
    }
}
