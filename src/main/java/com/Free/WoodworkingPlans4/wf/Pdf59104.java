/*
 * Copies one bundled PDF asset into app-private storage and opens it through a content URI.
 * runIntent drives the whole path: it reads the asset name from a string resource, checks the
 * folder, copies the asset, wraps the copy in a FileProvider URI, and then picks a launch route by
 * whether any default-category PDF viewer resolves. Launch failures fall through to
 * openUsingAdobe, which targets one reader package and otherwise offers an install dialog. Pass an
 * Activity context, since activities start without a new-task flag and a dialog may be shown.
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

public class Pdf59104 {
    public void runIntent(Context context) {
        // An empty resource value means no PDF is configured, so nothing happens.
        String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf59104_pdf);
        if (!"".equals(fileName)) {
            if (createActivityFolder(context)) {
                File fp = new File(context.getFilesDir(), fileName);
                if (createProviderFile(context, fileName, fp)) {
                    // getUriForFile throws IllegalArgumentException unless this authority matches
                    // a FileProvider declared for the app whose paths cover the files directory.
                    Uri uri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", fp);
                    // A non-empty activity list sends the URI to the system-chosen viewer; an
                    // empty one goes straight to the package-specific attempt.
                    if (isPDFReaderInstalled(context, uri)) {
                        openUsingGenericViewer(context, uri);
                    } else {
                        openUsingAdobe(context, uri);
                    }
                }
            }
        }
    }

    private boolean createActivityFolder(Context context){
        File file = new File(context.getFilesDir() + File.separator + "Pdf59104");
        // mkdirs returns false for a directory that already exists, so exists() is checked first
        // to report success in that case.
        return (file.exists() || file.mkdirs());
    }

    private boolean createProviderFile(Context context, String assetName, File fp){
        if (fp.exists()) {
            fp.delete();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(fp);

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream, and each pass writes only the bytes actually read,
            // so a 2500-byte asset goes out as 1024, 1024 and 452.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The finally block closes both streams before true reaches the caller; an empty asset
            // yields a zero-byte file and still returns true.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
        return false;
    }

    private void close(Closeable closeable){
        // Null is allowed because a failed open leaves a stream unassigned; close errors are
        // logged and swallowed.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //region "check for a pdf reader"
    private Intent getBasePDFIntent(Uri docuri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(docuri, "application/pdf");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private Intent getDataAndTypePDFIntent(Uri docuri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(docuri, "application/pdf");
        // setFlags replaces all flags with the read grant, which the receiving app needs to open
        // this content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    boolean isPDFReaderInstalled(Context context, Uri docuri) {
        boolean matches_pdf_viewer = false;
        if (context != null) {

            Intent target = getBasePDFIntent(docuri);

            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, the set an
            // implicit startActivity can reach; a null context skips the query and yields false.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);

            // Make sure there is at least one application that can handle our PDF
            if ((resInfo != null) && !resInfo.isEmpty()) {
                matches_pdf_viewer = true;
            }
        }
        return matches_pdf_viewer;
    }
    //endregion

    //region "get intents for Adobe or viewer"

    void openUsingGenericViewer(Context context, Uri docuri) {
        if ((context != null) || (docuri != null)) {
            Intent pdfIntent = getDataAndTypePDFIntent(docuri);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // If no activity takes the intent at launch time, the package-specific route is
                // tried instead.
                openUsingAdobe(context, docuri);
            }
        }
    }

    void openUsingAdobe(final Context context, Uri docuri) {
        if ((context != null) || (docuri != null)) {

            Intent baseIntent = getDataAndTypePDFIntent(docuri);
            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that package is absent or cannot view PDFs.
            baseIntent.setPackage("com.adobe.reader");
            try {
                context.startActivity(baseIntent);
            } catch (ActivityNotFoundException e1) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // Not cancelable, so back presses and outside touches do not dismiss it; the
                    // user must pick install or cancel.
                    builder.setTitle("Adobe Reader")
                            .setMessage(R.string.pdf_reader_needed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // StoreLauncher's device checks pick the link pair: a
                                    // store-app link first and a web link second, with the last
                                    // branch for any other device.
                                    if (StoreLauncher.isAmazonDevice()) {
                                        StoreLauncher.openStoreLink(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    } else if (StoreLauncher.isSamsungDevice()) {
                                        String pkgUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                        StoreLauncher.openStoreLink(context, pkgUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                    } else {
                                        StoreLauncher.openStoreLink(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog ad = builder.create();
                    ad.show();

                } catch (ActivityNotFoundException e2) {
                    // If an ActivityNotFoundException escapes the dialog block, a short toast is
                    // shown instead.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //endregion
}
