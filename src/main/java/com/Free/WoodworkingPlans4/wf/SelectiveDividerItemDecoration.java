/*
 * RecyclerView item decoration that reserves space for, and draws, the theme's listDivider only
 * before items that opt in. A ViewHolder that implements DividerProvider decides for itself, and
 * any other holder follows drawByDefault, which starts false. getItemOffsets adds edge spacing
 * around the first item after the header slot and around the last item, plus padding and divider
 * size before divided items. onDraw paints the divider at the leading edge of each divided child,
 * and the orientation fixed in the constructor picks the axis for both.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class SelectiveDividerItemDecoration extends RecyclerView.ItemDecoration
{

    private Drawable divider;
    private int orientation;
    private boolean hasHeader;
    private int edgeSpacing;
    private int materialPadding;
    private boolean drawByDefault;

    public SelectiveDividerItemDecoration(Context context, AttributeSet attributeSet, int orientation)
    {
        // Reads android.R.attr.listDivider from the theme; index 0 is the single attribute
        // requested.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.listDivider});

        divider = typedArray.getDrawable(0);
        typedArray.recycle();

        // VERTICAL puts a divider above each item; HORIZONTAL puts it left of each item.
        // Any other value throws.
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL)
        {
            throw new IllegalArgumentException("invalid orientation");
        }

        else
        {
            this.orientation = orientation;

            // Position 0 is always treated as a header, so edge spacing starts at position 1.
            hasHeader = true;
            materialPadding = context.getResources().getDimensionPixelOffset(R.dimen.material_padding);
            edgeSpacing = materialPadding;
        }
    }

    /**
     * A holder's own answer wins when it implements DividerProvider; any other holder gets
     * drawByDefault.
     */
    private boolean shouldDivide(View view, RecyclerView recyclerView)
    {
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);

        if (viewHolder instanceof DividerProvider)
        {
            return ((DividerProvider) viewHolder).isDividerEnabled();
        }

        return drawByDefault;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Can be NO_POSITION (-1) for a view being removed; that matches none of the edge cases,
        // and the position > 0 check below denies it divider space.
        int position = parent.getChildLayoutPosition(view);
        int topOffset;
        int bottomOffset;

        // getAdapter() is dereferenced unguarded in the next check, so an adapter must be
        // attached. Example with hasHeader true, 16px padding and a 2px divider: position 1 gets
        // top 16, or 16+16+2=34 when divided, and the last position gets bottom 16 and, when
        // divided, top 0+16+2=18.
        if (position == (hasHeader ? 1 : 0))
        {
            topOffset = edgeSpacing;
            bottomOffset = 0;
        }

        else if (position == parent.getAdapter().getItemCount() - 1)
        {
            bottomOffset = edgeSpacing;
            topOffset = 0;
        }

        else
        {
            topOffset = 0;
            bottomOffset = 0;
        }

        // position > 0 keeps the header slot free of divider space even if its holder asks for
        // one.
        if (position > 0 && shouldDivide(view, parent))
        {
            topOffset += materialPadding;

            if (orientation == RecyclerView.VERTICAL)
            {
                outRect.set(0, topOffset + divider.getIntrinsicHeight(), 0, bottomOffset);
            }

            else
            {
                // Horizontal mode maps the leading side to left and the trailing side to right,
                // and uses the divider's width instead of its height.
                outRect.set(topOffset + divider.getIntrinsicWidth(), 0, bottomOffset, 0);
            }
        }

        else
        {
            if (orientation == RecyclerView.VERTICAL)
            {
                outRect.set(0, topOffset, 0, bottomOffset);
            }

            else
            {
                outRect.set(topOffset, 0, bottomOffset, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state)
    {
        if (this.orientation == RecyclerView.VERTICAL)
        {
            int left = recyclerView.getPaddingLeft();
            int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
            int childCount = recyclerView.getChildCount();
            int dividerHeight = divider.getIntrinsicHeight();

            // Starts at the second attached child, so the first visible child never gets a divider
            // painted even when space was reserved for it.
            for (int i = 1; i < childCount; i++)
            {
                View view = recyclerView.getChildAt(i);

                if (shouldDivide(view, recyclerView))
                {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Adding 0.5 before truncating rounds the translation to the nearest pixel,
                    // e.g. 2.6 becomes 3, so dividers follow items as they animate.
                    int transY = (int) (0.5f + view.getTranslationY());
                    // The divider starts at the child's top edge less its top margin and runs down
                    // by the divider's height.
                    int top = (view.getTop() - layoutParams.topMargin) + transY;
                    int bottom = top + dividerHeight;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }

        else
        {
            int top = recyclerView.getPaddingTop();
            int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
            int childCount = recyclerView.getChildCount();
            int dividerWidth = divider.getIntrinsicWidth();

            for (int i = 1; i < childCount; i++)
            {
                View view = recyclerView.getChildAt(i);

                if (shouldDivide(view, recyclerView))
                {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int transX = (int) (0.5f + view.getTranslationX());
                    // The horizontal counterpart: the divider starts at the child's left edge less
                    // its left margin and spans the divider's width.
                    int left = (view.getLeft() - layoutParams.leftMargin) + transX;
                    int right = left + dividerWidth;

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
            }
        }
    }

    /**
     * Implemented by ViewHolders that decide, item by item, whether a divider goes before them.
     */
    public interface DividerProvider
    {
        boolean isDividerEnabled();
    }
}
