/*
 * Copies one bundled PDF asset into the app's private files directory and asks the system to show
 * it. The asset's name comes from a string resource. runIntent steps through a folder check, the
 * asset copy, FileProvider Uri creation and a resolver query, then chooses how to launch. The
 * generic viewer path falls back to one fixed reader package. When that package is also missing, a
 * dialog offers a store listing. There are no fields, so nothing carries over between calls.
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

public class Pdf59109 {

    /**
     * Handles null so the finally block is fine when a stream was never opened; an IOException on
     * close is printed only, so the other close still happens.
     */
    private void close(Closeable stream) {
        if(stream == null)
            return;

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the class-named folder under getFilesDir() already exists or mkdirs creates it;
     * otherwise runIntent returns.
     */
    private boolean createActivityFolder(Context context) {
        final File folder = new File(context.getFilesDir() + File.separator + "Pdf59109");
        return (folder.exists() || folder.mkdirs());
    }

    /**
     * True only after the whole asset reaches file; an IOException, from a missing asset or a
     * failed write, is printed and returns false.
     */
    private boolean createProviderFile(Context context, String fileName, File file) {
        if(file.exists()) {
            file.delete();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(file);

            final byte[] buffer = new byte[1024];
            // Copies 1 KiB at a time until read returns -1; a 2,500-byte asset may be read as
            // 1024, 1024 and 452 bytes.
            for(int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }

        return false;
    }

    /**
     * Only the package-manager query uses this, so no grant flag; CATEGORY_DEFAULT is required by
     * MATCH_DEFAULT_ONLY.
     */
    private Intent getBasePDFIntent(Uri fileUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION gives the started viewer read access to the FileProvider
     * content Uri.
     */
    private Intent getDataAndTypePDFIntent(Uri fileUri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    boolean isPDFReaderInstalled(Context context, Uri fileUri) {
        boolean installed = false;
        if(context != null) {
            final Intent intent = getBasePDFIntent(fileUri);
            final List<ResolveInfo> infoList = context
                    .getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            installed = (infoList != null && !infoList.isEmpty());
        }
        return installed;
    }

    /**
     * Targets one fixed package; when it has no matching activity, a non-cancelable dialog offers
     * a store page for it. Null context or Uri returns immediately.
     */
    void openUsingAdobe(Context context, Uri fileUri) {
        if(context == null || fileUri == null)
            return;

        final Intent intent = getDataAndTypePDFIntent(fileUri);
        // Binding to this package makes startActivity throw when it is absent rather than listing
        // other viewers.
        intent.setPackage("com.adobe.reader");

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Adobe Reader")
                        .setMessage(R.string.pdf_reader_needed)
                        .setCancelable(false)
                        .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // StoreLauncher's device checks decide the store; every branch
                                // passes an app-store scheme link and an http link.
                                if(StoreLauncher.isAmazonDevice()) {
                                    StoreLauncher.openStoreLink(context,
                                            "amzn://apps/android?p=com.adobe.reader",
                                            "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                } else if(StoreLauncher.isSamsungDevice()) {
                                    final String storeUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                    StoreLauncher.openStoreLink(context,
                                            storeUri,
                                            "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                } else {
                                    StoreLauncher.openStoreLink(context,
                                            "market://details?id=com.adobe.reader",
                                            "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } catch (ActivityNotFoundException e2) {
                // Reached only if building or showing the dialog throws ActivityNotFoundException.
                Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any PDF viewer may open the file; if launching fails, openUsingAdobe is tried.
     */
    void openUsingGenericViewer(Context context, Uri fileUri) {
        if(context == null || fileUri == null)
            return;

        final Intent intent = getDataAndTypePDFIntent(fileUri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUsingAdobe(context, fileUri);
        }
    }

    /**
     * An empty resource name, an uncreatable folder or a failed copy each return with no message.
     */
    public void runIntent(Context context) {
        final String fileName  = context.getApplicationContext().getResources().getString(R.string.Pdf59109_pdf);
        if(fileName.isEmpty()) {
            return;
        }

        if(!createActivityFolder(context)) {
            return;
        }

        final File file = new File(context.getFilesDir(), fileName);
        if(!createProviderFile(context, fileName, file)) {
            return;
        }

        // The authority must match a FileProvider declared for the app and the file must lie under
        // its configured paths, or getUriForFile throws.
        final Uri uri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", file);
        // Lacking a resolvable viewer, the dedicated reader is tried, leading to the install
        // dialog if it is missing too.
        if(isPDFReaderInstalled(context, uri)) {
            openUsingGenericViewer(context, uri);
        }
        else {
            openUsingAdobe(context, uri);
        }
     }
}
