/*
 * Checks SelectiveDividerItemDecoration on a real RecyclerView in both orientations. The list
 * helper lays out six 50 by 50 rows in a 400 by 800 list padded 5, 6, 7 and 8. Each row's holder
 * either implements no DividerProvider or reports a fixed isDividerEnabled value from DIVIDERS.
 * One test calls getItemOffsets per child and compares it with a table. Another records the
 * rectangles onDraw paints through a Canvas subclass. A third checks that an orientation other
 * than 0 or 1 is refused with an IllegalArgumentException. Orientation 1 is vertical and 0 is
 * horizontal, matching the layout manager constants.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rows: 0 the header (no DividerProvider), 1 and 2 divided, 3 without DividerProvider, 4 with its
 * divider off, 5 divided and last. Padding 16, divider 1.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectiveDividerItemDecorationTest
{
    /**
     * One entry per row: null means the holder has no DividerProvider, and true or false is what
     * isDividerEnabled returns.
     */
    private static final Boolean[] DIVIDERS = {null, true, true, null, false, true};

    /**
     * Gives the list and decoration an AppCompat theme to resolve their attributes from.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_AppCompat_Light_DarkActionBar);

    @Test
    public void offsetsSpaceTheEdgesAndReserveTheDividers()
    {
        // Each entry is (left, top, right, bottom). Row 1 gets a leading 33 = 16 + 1 + 16, while
        // row 2 and row 5 get 17 = 1 + 16. The last row also gets 16 on its trailing edge. Rows 0,
        // 3 and 4 get nothing. The horizontal table moves the same numbers to left and right.
        int[][] vertical = {{0, 0, 0, 0}, {0, 33, 0, 0}, {0, 17, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 17, 0, 16}};
        int[][] horizontal = {{0, 0, 0, 0}, {33, 0, 0, 0}, {17, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {17, 0, 16, 0}};

        for (int orientation : new int[]{1, 0})
        {
            SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(context, null, orientation);
            RecyclerView list = list(orientation, decoration);

            for (int position = 0; position < DIVIDERS.length; position++)
            {
                Rect offsets = new Rect();
                // Called directly on each laid-out child with a fresh state, so earlier offsets
                // cannot leak into the result.
                decoration.getItemOffsets(offsets, list.getChildAt(position), list, new RecyclerView.State());
                int[] expected = (orientation == 1 ? vertical : horizontal)[position];
                assertEquals("orientation " + orientation + " row " + position,
                        new Rect(expected[0], expected[1], expected[2], expected[3]), offsets);
            }
        }
    }

    @Test
    public void drawsADividerOnTheLeadingEdgeOfEachDividedRow()
    {
        for (int orientation : new int[]{1, 0})
        {
            SelectiveDividerItemDecoration decoration = new SelectiveDividerItemDecoration(context, null, orientation);
            RecyclerView list = list(orientation, decoration);
            List<Rect> expected = new ArrayList<>();

            // Rows 0 and 3 have no provider and row 4 has its divider off, so only rows 1, 2 and 5
            // are drawn.
            for (int position : new int[]{1, 2, 5})
            {
                View row = list.getChildAt(position);
                // Vertical dividers span from the left padding 5 to 400 - 7 = 393 and are 1 pixel
                // tall at the row's top. Horizontal dividers span from the top padding 6 to 800 -
                // 8 = 792 and are 1 pixel wide at the row's left. The row positions already
                // include the offsets the layout applied.
                expected.add(orientation == 1
                        ? new Rect(5, row.getTop(), 393, row.getTop() + 1)
                        : new Rect(row.getLeft(), 6, row.getLeft() + 1, 792));
            }

            final List<Rect> drawn = new ArrayList<>();
            // The decoration draws through drawRect(RectF, Paint). Values are cast to int so they
            // can be compared with the expected Rects.
            decoration.onDraw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888))
            {
                @Override
                public void drawRect(RectF rect, Paint paint)
                {
                    drawn.add(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
                }
            }, list, new RecyclerView.State());

            assertEquals("orientation " + orientation, expected, drawn);
        }
    }

    @Test
    public void anOrientationOtherThanZeroOrOneIsRefused()
    {
        try
        {
            new SelectiveDividerItemDecoration(context, null, 2);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
            // Both the exception type and its exact message are checked.
            assertEquals("invalid orientation", expected.getMessage());
        }
    }

    private RecyclerView list(int orientation, RecyclerView.ItemDecoration decoration)
    {
        RecyclerView list = new RecyclerView(context);
        // Padding is left 5, top 6, right 7 and bottom 8, which the divider span must respect.
        list.setPadding(5, 6, 7, 8);
        list.setLayoutManager(new LinearLayoutManager(context, orientation == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>()
        {
            @Override
            public int getItemCount()
            {
                return DIVIDERS.length;
            }

            @Override
            public int getItemViewType(int position)
            {
                // Each position gets its own view type, so onCreateViewHolder receives the
                // position and can read its DIVIDERS entry.
                return position;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int position)
            {
                View row = new View(parent.getContext());
                // At 50 pixels each, all rows fit in both orientations: 6 × 50 + 33 + 17 + 17 + 16
                // = 383, within 800 - 14 tall and 400 - 12 wide.
                row.setLayoutParams(new RecyclerView.LayoutParams(50, 50));

                if (DIVIDERS[position] == null)
                {
                    return new RecyclerView.ViewHolder(row)
                    {
                    };
                }

                return new DividedHolder(row, DIVIDERS[position]);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
            {
            }
        });
        // An exact 400 by 800 measure and layout attach every child without scrolling, which is
        // required for getChildAt(position) to be row position.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertEquals(DIVIDERS.length, list.getChildCount());
        return list;
    }

    /**
     * Holder whose divider flag is fixed when it is created.
     */
    private static final class DividedHolder extends RecyclerView.ViewHolder
            implements SelectiveDividerItemDecoration.DividerProvider
    {
        private final boolean divided;

        DividedHolder(View row, boolean divided)
        {
            super(row);
            this.divided = divided;
        }

        @Override
        public boolean isDividerEnabled()
        {
            return divided;
        }
    }
}
