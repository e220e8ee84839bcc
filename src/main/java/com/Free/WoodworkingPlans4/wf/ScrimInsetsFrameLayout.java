/*
 * FrameLayout that paints a drawable, read from the insetScrim attribute, over the strips of the
 * view covered by system window insets. fitSystemWindows records the insets and turns drawing on
 * once a scrim exists; draw then paints the four strips over the children. The attach and detach
 * hooks link the drawable's callback to the view only while it is in a window.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout
{
    private Drawable insetScrim;
    private Rect insets;
    private OnInsetsCallback insetsCallback;
    /**
     * Reused for every strip on every frame, so draw allocates nothing.
     */
    private Rect scrimBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        readAttributes(context, attributeSet, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);

        readAttributes(context, attributeSet, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, 0);

        if (typedArray == null)
        {
            return;
        }

        insetScrim = typedArray.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetScrim);

        typedArray.recycle();

        // No insets are known yet, so drawing stays off until fitSystemWindows turns it on.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Children are drawn first so the scrim lands on top of them.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null && insetScrim != null)
        {
            int saveCount = canvas.save();

            // Shifts by the scroll offset so the strips stay pinned to the visible edges instead
            // of scrolling with the content; restoreToCount undoes the shift.
            canvas.translate(getScrollX(), getScrollY());

            scrimBounds.set(0, 0, width, insets.top);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            scrimBounds.set(0, height - insets.bottom, width, height);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            // Side strips run only between the top and bottom strips, so corners are painted once.
            // Example: a 1080x1920 view with insets top 63, bottom 126 and sides 0 gives top
            // (0,0,1080,63), bottom (0,1794,1080,1920) and two empty side strips.
            scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect rect)
    {
        // Keeps its own copy of the rect, so later changes to the caller's object don't move the
        // strips.
        insets = new Rect(rect);

        setWillNotDraw(insetScrim == null);

        ViewCompat.postInvalidateOnAnimation(this);

        // Returning true marks the insets as consumed; the base implementation, which would apply
        // them as padding, is not called.
        return true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (insetScrim != null)
        {
            // With the view as callback, a changing or animated scrim can invalidate it; detaching
            // clears the callback so the drawable no longer refers to the view.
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
