/*
 * Runs the app's start screen under Robolectric as a JUnit method and prints what a user would
 * see. It optionally registers a PDF viewer, builds MainActivity and prints every row's text. It
 * then looks for the row whose text ends in the number named by the plan property. After the tap,
 * it prints the started intent and the shown dialog, if either exists. Row reading reuses
 * MainActivityTest.row and app installing reuses PdfPlanTest.install, so those helpers' behaviour
 * shapes the output here.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command, not a test: starts MainActivity under Robolectric, prints the list and, given
 * -Dplan=PdfNNNNN, taps that plan and prints what results. The phone has no other apps, unless
 * -Dviewer is given, which installs a PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
    @Test
    public void start() throws Exception
    {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // With activity checking on, a start that no installed activity resolves throws
        // ActivityNotFoundException instead of being recorded. This lets the app's own fallbacks
        // run.
        application.checkActivities(true);

        // Any value of -Dviewer, even an empty one, installs the viewer.
        if (System.getProperty("viewer") != null)
        {
            IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
            pdf.addDataType("application/pdf");
            PdfPlanTest.install("com.example.viewer", pdf);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView planList = activity.findViewById(R.id.plan_list);
        // An empty plan means list only. -1 in tapped marks that no row matched yet.
        String plan = System.getProperty("plan", "");
        int tapped = -1;

        System.out.println("MainActivity lists:");
        for (int position = 0; position < planList.getAdapter().getItemCount(); position++)
        {
            String text = MainActivityTest.row(planList, position).getText().toString();
            System.out.println("  " + text);

            // "Pdf59113" becomes "59113", and a row matches when its text ends with " 59113".
            // Position 0, the header, is never matched. If several rows match, the last one wins.
            if (position > 0 && !plan.isEmpty() && text.endsWith(" " + plan.replace("Pdf", "")))
            {
                tapped = position;
            }
        }

        if (plan.isEmpty())
        {
            return;
        }

        if (tapped < 0)
        {
            System.out.println("No plan " + plan + " in the list.");
            return;
        }

        System.out.println("Tapping " + MainActivityTest.row(planList, tapped).getText());
        MainActivityTest.row(planList, tapped).performClick();
        // Runs work the click posted to the main looper, such as showing a dialog, before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Returns null when the tap started nothing, for example when it only showed a dialog.
        Intent intent = application.getNextStartedActivity();
        if (intent != null)
        {
            System.out.println("Started " + intent + " data=" + intent.getData());
        }

        // The cast assumes the latest dialog is an AppCompat AlertDialog. The line prints its
        // title, message and both button labels.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null)
        {
            System.out.println("Dialog \"" + ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText()
                    + "\": " + ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
    }
}
