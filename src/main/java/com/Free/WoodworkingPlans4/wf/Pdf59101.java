/*
 * Copies one PDF bundled in the app's assets into internal storage and opens it in a PDF viewer
 * through a content URI. runIntent drives the whole path: it reads the asset name from a string
 * resource, makes sure a folder under the files directory exists, copies the asset with
 * createProviderFile, and wraps the copy in a FileProvider URI. It then asks the package manager
 * whether any activity can view PDFs; if one can, it launches a generic view intent, and
 * otherwise, or if that launch fails, it targets one fixed reader package and, when that is
 * missing as well, shows a dialog linking to an app store. No fields are kept, so each call starts
 * fresh.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Pdf59101 {

    /**
     * Returns true when the class-named folder under getFilesDir already exists or mkdirs creates
     * it; runIntent stops when this is false. The PDF copy itself is written directly in
     * getFilesDir, not inside this folder.
     */
    private boolean createActivityFolder(Context paramContext) {
        File file = new File(paramContext.getFilesDir() + File.separator + "Pdf59101");
        return file.exists() || file.mkdirs();
    }

    /**
     * Copies the asset named fileName into paramFile and returns true once the whole stream is
     * written, or false after any IOException, such as an asset that cannot be opened. Any earlier
     * copy is deleted first, so a successful call leaves only the current asset's bytes.
     */
    private boolean createProviderFile(Context paramContext, String fileName, File paramFile) {
        if (paramFile.exists())
            paramFile.delete();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = paramContext.getAssets().open(fileName);
            outputStream = new FileOutputStream(paramFile);
            // Reads go in 1 KB chunks: a 2500-byte asset is copied as 1024, 1024 and 452 bytes,
            // then read returns -1, which ends the loop with true.
            byte[] buffer = new byte[1024];
            while (true) {
                int i = inputStream.read(buffer);
                if (i <= 0)
                    return true;
                outputStream.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every exit path, including the return from inside the
            // loop; either may still be null if opening failed.
            close(inputStream);
            close(outputStream);
        }
    }

    /**
     * Builds the intent used only for the installed-viewer query, so it carries no permission
     * flag; it is matched, never launched.
     */
    private Intent getBasePDFIntent(Uri paramUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(paramUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * This variant is the one passed to startActivity by both open methods.
     */
    private Intent getDataAndTypePDFIntent(Uri paramUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(paramUri, "application/pdf");
        // Lets the receiving viewer read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * True when at least one activity matches a PDF view intent under MATCH_DEFAULT_ONLY, which
     * requires it to accept CATEGORY_DEFAULT; a null context or a null or empty result gives
     * false.
     */
    boolean isPDFReaderInstalled(Context paramContext, Uri paramUri) {
        if (paramContext != null) {
            List<ResolveInfo> list = paramContext.getPackageManager().queryIntentActivities(getBasePDFIntent(paramUri), PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && !list.isEmpty())
                return true;
        }
        return false;
    }

    /**
     * Tries to open the URI in the single reader package set on the intent; when that package is
     * absent, startActivity throws ActivityNotFoundException and the user gets a non-cancelable
     * install dialog instead.
     */
    void openUsingAdobe(final Context context, Uri paramUri) {
        if (context == null && paramUri == null)
            return;
        Intent intent = getDataAndTypePDFIntent(paramUri);
        // Pinning the package means no other viewer can answer this intent.
        intent.setPackage("com.adobe.reader");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception1) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setTitle("Adobe Reader")
                        .setMessage(R.string.pdf_reader_needed)
                        .setCancelable(false)
                        .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                            // Store choice is checked in a fixed order: the first matching device
                            // check wins and the generic store link is the last resort. Each
                            // openStoreLink call gets an app-store URI and a web URL for the
                            // listing.
                            public final void onClick(DialogInterface dialog, int which) {
                                if (StoreLauncher.isAmazonDevice()) {
                                    StoreLauncher.openStoreLink(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    return;
                                }
                                if (StoreLauncher.isSamsungDevice()) {
                                    String str = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                    StoreLauncher.openStoreLink(context, str, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    return;
                                }
                                StoreLauncher.openStoreLink(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            } catch (ActivityNotFoundException activityNotFoundException) {
                // Reached if building or showing the dialog throws ActivityNotFoundException; a
                // short toast replaces the dialog.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lets the system pick any matching viewer; if none accepts the intent at launch time, control
     * falls back to openUsingAdobe and its install prompt.
     */
    void openUsingGenericViewer(Context paramContext, Uri paramUri) {
        if (paramContext == null && paramUri == null)
            return;
        Intent intent = getDataAndTypePDFIntent(paramUri);
        try {
            paramContext.startActivity(intent);
            return;
        } catch (ActivityNotFoundException activityNotFoundException) {
            openUsingAdobe(paramContext, paramUri);
            return;
        }
    }

    /**
     * Every failed step returns silently, so a caller cannot tell whether a viewer actually
     * opened.
     */
    public void runIntent(Context paramContext) {
        String fileName = paramContext.getApplicationContext().getResources().getString(R.string.Pdf59101_pdf);
        // An empty resource value means there is no asset to copy.
        if ("".equals(fileName))
            return;
        if (!createActivityFolder(paramContext))
            return;
        File file = new File(paramContext.getFilesDir(), fileName);
        if (!createProviderFile(paramContext, fileName, file))
            return;
        // The authority must match a FileProvider declared for this app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(paramContext, "com.Free.WoodworkingPlans4.wf", file);
        // With a matching viewer the generic path is used; with none the code goes straight to the
        // pinned reader and its install dialog.
        if (isPDFReaderInstalled(paramContext, uri)) {
            openUsingGenericViewer(paramContext, uri);
            return;
        }
        openUsingAdobe(paramContext, uri);
    }

    /**
     * Null is ignored and an IOException on close is only printed, so cleanup never changes the
     * copy result.
     */
    private void close(Closeable paramCloseable) {
        if (paramCloseable == null)
            return;
        try {
            paramCloseable.close();
            return;
        } catch (IOException iOException) {
            iOException.printStackTrace();
            return;
        }
    }
}
