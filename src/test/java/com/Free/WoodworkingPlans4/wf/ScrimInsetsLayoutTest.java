/*
 * Checks the three scrim inset layouts the same way, building each one by reflection with its
 * (Context, AttributeSet) constructor. Each layout is laid out at 100 by 200 and given system
 * window insets of 10, 20, 30 and 40. With the insetScrim attribute set, the layout must consume
 * all insets and switch drawing on. It must then paint exactly four bands covering the inset
 * edges. Without the attribute, the insets are still consumed, but nothing is drawn and drawing
 * stays off. A recording Canvas captures drawRect calls so the bands can be compared as
 * rectangles.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three scrim layouts share one control: each is checked the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrimInsetsLayoutTest
{
    private static final List<Class<? extends ViewGroup>> LAYOUTS = List.of(
            ScrimInsetsFrameLayout.class, ScrimInsetsLinearLayout.class, ScrimInsetsRelativeLayout.class);

    @Test
    public void consumesTheInsetsAndPaintsTheFourBandsWithTheScrim() throws Exception
    {
        // Sets the scrim attribute to an opaque colour.
        AttributeSet scrim = Robolectric.buildAttributeSet().addAttribute(R.attr.insetScrim, "#FF0000FF").build();

        for (Class<? extends ViewGroup> type : LAYOUTS)
        {
            ViewGroup layout = create(type, scrim);
            // Drawing stays off until insets arrive.
            assertTrue(layout.willNotDraw());

            WindowInsets left = applyInsets(layout);
            // All insets must be consumed, leaving none for views further down.
            assertEquals(Insets.NONE, left.getSystemWindowInsets());
            assertFalse(layout.willNotDraw());

            // Traced on a 100 by 200 layout with left 10, top 20, right 30 and bottom 40: the top
            // band is full width from 0 to 20, and the bottom band runs from 200 - 40 = 160 to
            // 200. The left band is 0 to 10 wide and the right band is 100 - 30 = 70 to 100 wide,
            // both only between 20 and 160, so no corner is painted twice. The order must be top,
            // bottom, left, right.
            assertEquals(List.of(new Rect(0, 0, 100, 20), new Rect(0, 160, 100, 200),
                    new Rect(0, 20, 10, 160), new Rect(70, 20, 100, 160)), draw(layout));
        }
    }

    @Test
    public void withoutAScrimNothingIsDrawn() throws Exception
    {
        for (Class<? extends ViewGroup> type : LAYOUTS)
        {
            // Null attributes mean no scrim colour.
            ViewGroup layout = create(type, null);

            assertEquals(Insets.NONE, applyInsets(layout).getSystemWindowInsets());
            assertTrue(layout.willNotDraw());
            assertEquals(List.of(), draw(layout));
        }
    }

    private static ViewGroup create(Class<? extends ViewGroup> type, AttributeSet attributes) throws Exception
    {
        ViewGroup layout = type.getConstructor(Context.class, AttributeSet.class)
                .newInstance(RuntimeEnvironment.getApplication(), attributes);
        // Bounds are fixed before insets are applied, so the bands can be computed from this size.
        layout.layout(0, 0, 100, 200);
        return layout;
    }

    private static WindowInsets applyInsets(View layout)
    {
        return layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(10, 20, 30, 40)).build());
    }

    private static List<Rect> draw(View layout)
    {
        final List<Rect> drawn = new ArrayList<>();
        // Only drawRect(Rect, Paint) is recorded, and each Rect is copied so later reuse of the
        // same object cannot change what was recorded.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void drawRect(Rect rect, Paint paint)
            {
                drawn.add(new Rect(rect));
            }
        });
        return drawn;
    }
}
