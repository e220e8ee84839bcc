/*
 * LinearLayout that paints a drawable from the insetScrim attribute over the edge strips covered
 * by system window insets. fitSystemWindows stores the insets and enables drawing when a scrim is
 * present, after which draw paints the top, bottom, left and right strips over the children. The
 * drawable's callback points at the view only between attach and detach.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrimInsetsLinearLayout extends LinearLayout
{
    private Drawable insetScrim;
    private Rect insets;
    private OnInsetsCallback insetsCallback;
    /**
     * One rect shared by all four strips, so drawing a frame creates no objects.
     */
    private Rect scrimBounds = new Rect();

    public ScrimInsetsLinearLayout(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        readAttributes(context, attributeSet, 0);
    }

    public ScrimInsetsLinearLayout(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);

        readAttributes(context, attributeSet, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attributeSet, int defStyle)
    {
        // Reads the same ScrimInsetsFrameLayout styleable as the frame layout, so both take the
        // insetScrim attribute under one name.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ScrimInsetsFrameLayout, defStyle, 0);

        if (typedArray == null)
        {
            return;
        }

        insetScrim = typedArray.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetScrim);

        typedArray.recycle();

        // Drawing stays off here because no insets have arrived yet; fitSystemWindows re-enables
        // it.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas)
    {
        // Drawing the children first puts the scrim above them.
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null && insetScrim != null)
        {
            int saveCount = canvas.save();

            // Offsetting by scroll keeps the strips at the visible edges while content scrolls;
            // restoreToCount removes the offset afterwards.
            canvas.translate(getScrollX(), getScrollY());

            scrimBounds.set(0, 0, width, insets.top);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            scrimBounds.set(0, height - insets.bottom, width, height);
            insetScrim.setBounds(scrimBounds);
            insetScrim.draw(canvas);

            // Left and right strips span only from insets.top to height - insets.bottom, so
            // corners are not painted twice. With a 1000x2000 view, top 50, bottom 100 and left
            // 20, the left strip is (0,50,20,1900).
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
    protected boolean fitSystemWindows(Rect systemWindowInsets)
    {
        // Copies the rect so the stored insets don't change if the caller reuses its object.
        insets = new Rect(systemWindowInsets);
        setWillNotDraw(insetScrim == null);
        ViewCompat.postInvalidateOnAnimation(this);

        // true consumes the insets; the base method, which would turn them into padding, is
        // skipped.
        return true;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (insetScrim != null)
        {
            // Makes the view the drawable's callback so scrim changes trigger a redraw;
            // onDetachedFromWindow clears it so the drawable stops referring to the view.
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
