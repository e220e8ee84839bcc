/*
 * TextView that reports itself as always focused, which keeps a marquee scrolling without real
 * focus; losses of view or window focus never reach the base class, while gains do.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView
{
    public ScrollingTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public ScrollingTextView(Context context, AttributeSet attributeSet, int defaultStyle)
    {
        super(context, attributeSet, defaultStyle);
    }

    // Always reports focus so the text keeps scrolling.
    @Override
    public boolean isFocused()
    {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        // Only gains are passed on, so the base class never sees the view lose focus; the
        // window-focus override below does the same.
        if (gainFocus)
        {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        if (hasWindowFocus)
        {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
