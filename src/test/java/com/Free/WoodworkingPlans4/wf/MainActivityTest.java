/*
 * Builds MainActivity under Robolectric and checks the list's contents and a tap. The first test
 * checks the header row, then each title row's text, its type and marquee setup. The second test
 * checks that a tap starts the plan's content URI. The static row helper makes a row's view exist
 * before reading it, and Launcher reuses it.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private RecyclerView planList;

    @Before
    public void setUp() throws Exception
    {
        // Must run before the activity is built, so FileProvider roots from an earlier test's
        // files directory are not reused.
        PdfPlanTest.forgetFileProviderRoots();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        planList = activity.findViewById(R.id.plan_list);
    }

    @Test
    public void listsTheHeaderThenEveryPlanInAMarquee()
    {
        // 27 rows: one header plus the 26 titles.
        assertEquals(27, planList.getAdapter().getItemCount());
        assertEquals("Woodworking Plans", row(planList, 0).getText().toString());

        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.plan_titles);
        assertEquals(26, titles.length);

        for (int position = 1; position <= titles.length; position++)
        {
            TextView plan = row(planList, position);
            assertTrue(plan instanceof ScrollingTextView);
            assertEquals(titles[position - 1], plan.getText().toString());
            assertEquals(TextUtils.TruncateAt.MARQUEE, plan.getEllipsize());
            assertTrue(plan.isSelected());
        }
    }

    @Test
    public void tappingAPlanOpensItsPdf()
    {
        // Row 20 holds title index 19, which openPlan maps to Pdf59113.
        row(planList, 20).performClick();

        assertEquals(Uri.parse("content://com.Free.WoodworkingPlans4.wf/plans/Plan59113.pdf"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    static TextView row(RecyclerView planList, int position)
    {
        // A row far down may not be laid out yet. Scrolling and then draining the main looper lets
        // the layout pass run so the holder exists. The cast assumes every row's view, including
        // the header, is a TextView.
        planList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) planList.findViewHolderForAdapterPosition(position).itemView;
    }
}
