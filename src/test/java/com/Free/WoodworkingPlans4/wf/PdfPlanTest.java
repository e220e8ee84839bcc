/*
 * Exercises every Pdf plan class through MainActivity.openPlan under the devices and app sets a
 * test arranges. With a PDF viewer installed, each plan must copy its asset into the files
 * directory and open it with a read grant. Without one, the intent must name Adobe Reader. When
 * even that cannot start, a dialog must offer the reader, and its Install button must open the
 * right store link for the maker. A NamedContext swaps the asset name to check that a missing or
 * empty name opens nothing. setUp clears FileProvider's static roots before each activity is
 * built. install and forgetFileProviderRoots are shared with Launcher and MainActivityTest.
 */
package com.Free.WoodworkingPlans4.wf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening a plan through each of the 26 Pdf classes: the viewer, Adobe Reader, the install dialog
 * and its store links, and bad input.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfPlanTest
{
    /**
     * Listed in openPlan's case order, so PLANS[i] is the number that index i must open. 59099 and
     * 59100 are not present.
     */
    private static final int[] PLANS = {59092, 59093, 59094, 59095, 59096, 59097, 59098, 59101, 59102,
            59103, 59104, 59105, 59106, 59107, 59108, 59109, 59110, 59111, 59112, 59113, 59114, 59115,
            59116, 59117, 59118, 59119};
    private static final String ADOBE = "com.adobe.reader";

    private MainActivity activity;
    private ShadowApplication application;

    @Before
    public void setUp() throws Exception
    {
        forgetFileProviderRoots();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        application = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * FileProvider keeps its roots in a static cache, while Robolectric gives each test its own
     * files directory: forget the roots of the test before.
     */
    static void forgetFileProviderRoots() throws Exception
    {
        // Reads the private static root cache by reflection and empties it. Every FileProvider
        // instance then rebuilds its roots from the current files directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void eachPlanCopiesItsPdfAndOpensItInAViewerWithAReadGrant() throws Exception
    {
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        // The filter gets CATEGORY_DEFAULT inside install, so this viewer can receive implicit
        // ACTION_VIEW intents for PDFs.
        install("com.example.viewer", pdf);

        for (int i = 0; i < PLANS.length; i++)
        {
            activity.openPlan(i);

            String name = "Plan" + PLANS[i] + ".pdf";
            Intent intent = application.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("content://com.Free.WoodworkingPlans4.wf/plans/" + name), intent.getData());
            assertEquals("application/pdf", intent.getType());
            // The flags must be exactly the read grant, with no write grant or other flags.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
            // No package is set, so the system chooses among the PDF viewers.
            assertNull(intent.getPackage());

            byte[] asset = read(activity.getAssets().open(name));
            assertArrayEquals(asset, Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
            // The same bytes must be in the asset, the copy in the files directory, and the stream
            // read back through the content URI. This proves the copy is complete and the provider
            // serves it.
            assertArrayEquals(asset, read(activity.getContentResolver().openInputStream(intent.getData())));
        }
    }

    @Test
    public void withoutAViewerThePdfGoesToAdobeReaderWithAReadGrant()
    {
        for (int i = 0; i < PLANS.length; i++)
        {
            activity.openPlan(i);

            Intent intent = application.getNextStartedActivity();
            assertEquals(ADOBE, intent.getPackage());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("content://com.Free.WoodworkingPlans4.wf/plans/Plan" + PLANS[i] + ".pdf"), intent.getData());
            assertEquals("application/pdf", intent.getType());
        }
    }

    @Test
    public void withoutAdobeReaderADialogOffersItAndCancelCloses()
    {
        // Now the start aimed at Adobe Reader throws, which makes the plan classes show the
        // install dialog.
        application.checkActivities(true);

        for (int i = 0; i < PLANS.length; i++)
        {
            AlertDialog dialog = openDialog(i);

            // The failed start must leave nothing recorded.
            assertNull(application.getNextStartedActivity());
            assertEquals("Adobe Reader", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals(activity.getString(R.string.pdf_reader_needed), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(activity.getString(R.string.install), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            assertEquals(activity.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            // Cancel must dismiss the dialog without starting any activity.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertNull(application.getNextStartedActivity());
        }
    }

    @Test
    public void installOpensTheMakersStoreOrElseItsWebPage()
    {
        application.checkActivities(true);
        // Each row holds a manufacturer, its store app link and its web link. A maker that is
        // neither Amazon nor samsung is expected to get the market link.
        String[][] stores = {
                {"Amazon", "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader"},
                {"samsung", "samsungapps://ProductDetail/com.adobe.reader", "http://www.samsungapps.com/topApps/search.as?q=PDF"},
                {"Google", "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader"}};

        // Only a browser is installed, so the store app links fail and the web link (column 2)
        // must be opened.
        install("com.example.browser", viewFilter("http"), viewFilter("https"));
        assertStoreLinks(stores, 2);

        // The browser stays installed, but once the store schemes resolve, the app link (column 1)
        // must win.
        install("com.example.stores", viewFilter("amzn"), viewFilter("samsungapps"), viewFilter("market"));
        assertStoreLinks(stores, 1);
    }

    @Test
    public void aMissingAssetOrAnEmptyNameOpensNothing() throws Exception
    {
        // Activity checking is on, so a dialog would show if a plan class tried to start a viewer.
        application.checkActivities(true);

        for (String name : new String[]{"missing.pdf", ""})
        {
            Context context = new NamedContext(activity, name);

            for (int plan : PLANS)
            {
                // Each plan class is loaded by its number and run through reflection, with the
                // substituted context.
                Class<?> type = Class.forName("com.Free.WoodworkingPlans4.wf.Pdf" + plan);
                type.getMethod("runIntent", Context.class).invoke(type.newInstance(), context);
            }
        }

        // Across both names and all 26 classes, no start and no dialog may happen.
        assertNull(application.getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void assertStoreLinks(String[][] stores, int link)
    {
        // ShadowBuild changes Build.MANUFACTURER, which StoreLauncher's maker checks read.
        for (String[] store : stores)
        {
            ShadowBuild.setManufacturer(store[0]);

            for (int i = 0; i < PLANS.length; i++)
            {
                openDialog(i).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();

                Intent intent = application.getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(Uri.parse(store[link]), intent.getData());
                // Exactly one activity may start per Install click.
                assertNull(application.getNextStartedActivity());
            }
        }
    }

    /**
     * Opens plan index plan and drains the looper so the dialog is shown. The returned dialog must
     * be showing.
     */
    private AlertDialog openDialog(int plan)
    {
        activity.openPlan(plan);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static IntentFilter viewFilter(String scheme)
    {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    /**
     * Registers packageName.Main in the shadow package manager with the given filters. An implicit
     * startActivity only matches filters with CATEGORY_DEFAULT, so that category is added to each
     * filter. The caller's filter objects are changed.
     */
    static void install(String packageName, IntentFilter... filters)
    {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);

        for (IntentFilter filter : filters)
        {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            try
            {
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
            }
            catch (Exception e)
            {
                // The shadow call declares a checked exception, so it is rethrown unchecked to
                // fail the test.
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] read(InputStream in) throws Exception
    {
        // The stream is closed even when reading fails.
        try (InputStream stream = in)
        {
            return stream.readAllBytes();
        }
    }

    /**
     * Hands the plan classes another asset name in place of their string resource.
     */
    private static final class NamedContext extends ContextWrapper
    {
        /**
         * The asset name returned for every string resource lookup.
         */
        private final String name;

        NamedContext(Context base, String name)
        {
            super(base);
            this.name = name;
        }

        /**
         * Returning this keeps the swapped resources in place even when code goes through the
         * application context.
         */
        @Override
        public Context getApplicationContext()
        {
            return this;
        }

        @Override
        public Resources getResources()
        {
            Resources base = getBaseContext().getResources();
            // Wraps the real assets, metrics and configuration. Only getString(int) is replaced:
            // it returns name for any id, while other lookups behave as usual.
            return new Resources(getAssets(), base.getDisplayMetrics(), base.getConfiguration())
            {
                @Override
                public String getString(int id)
                {
                    return name;
                }
            };
        }
    }
}
