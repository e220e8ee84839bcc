/*
 * Static helpers for app store links. The manufacturer checks compare Build.MANUFACTURER without
 * regard to case. openStoreLink first tries to view the store app's URI and, if no app handles it,
 * views the web URI instead.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Picks the device's app store and opens a store page, falling back to the web page when no store
 * app takes the link.
 */
public final class StoreLauncher
{
    /**
     * Only static members, so no instances are made.
     */
    private StoreLauncher()
    {
    }

    public static boolean isAmazonDevice()
    {
        // Case is ignored, so "AMAZON" or "amazon" also counts.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isSamsungDevice()
    {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getSamsungStoreUri(String packageName)
    {
        return "samsungapps://ProductDetail/" + packageName;
    }

    public static void openStoreLink(Context context, String appUri, String webUri)
    {
        try
        {
            // Only ActivityNotFoundException triggers the web fallback; other exceptions pass
            // straight to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        }
        catch (ActivityNotFoundException e)
        {
            // This second start is not guarded, so its exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
