/*
 * Checks that ScrollingTextView behaves as if it always has focus. Focus changes are observed
 * through a TransformationMethod, because TextView forwards focus changes to it. The test checks
 * that isFocused is true without any focus request, and that a gain of focus passes on while a
 * loss does not. It also checks that losing window focus leaves both the pressed and focused
 * states in place.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollingTextViewTest
{
    @Test
    public void keepsReportingFocusAndIgnoresFocusLoss()
    {
        final List<Boolean> focusChanges = new ArrayList<>();
        // Null attributes are enough, since no styled values are needed.
        ScrollingTextView text = new ScrollingTextView(RuntimeEnvironment.getApplication(), null);
        // Returns text unchanged and only records each focused value that TextView passes on.
        text.setTransformationMethod(new TransformationMethod()
        {
            @Override
            public CharSequence getTransformation(CharSequence source, View view)
            {
                return source;
            }

            @Override
            public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect)
            {
                focusChanges.add(focused);
            }
        });

        // No requestFocus call was made, so this state must come from the view itself.
        assertTrue(text.isFocused());

        text.onFocusChanged(true, View.FOCUS_DOWN, null);
        text.onFocusChanged(false, View.FOCUS_DOWN, null);
        // The loss of focus never reaches the TextView handling, so only the gain is recorded.
        assertEquals(List.of(true), focusChanges);

        // TextView drops the pressed state when the window loses focus; losing it is swallowed here.
        text.setPressed(true);
        text.onWindowFocusChanged(false);
        assertTrue(text.isPressed());
        assertTrue(text.isFocused());
    }
}
