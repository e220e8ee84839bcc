/*
 * Copies the PDF asset named by the Pdf59119_pdf string resource into app-private storage and
 * opens it through a FileProvider content URI. runIntent runs the steps in order: it checks the
 * name, ensures a folder, copies the asset, builds the URI and queries the package manager for PDF
 * handlers. When a handler exists, a general view intent is sent; otherwise, or if that launch
 * fails, the code targets one fixed reader package. If that package is missing as well, a dialog
 * offers an app store picked by StoreLauncher's device checks. Failures end the flow silently, and
 * the caller gets no result.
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

public class Pdf59119
{
    /**
     * Closes a stream and prints and swallows any IOException, so the finally block below can't
     * throw; null is allowed for a stream that was never opened.
     */
    private void close(Closeable closeable)
    {
        if (closeable == null)
        {
            return;
        }

        try
        {
            closeable.close();
        }

        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private boolean createActivityFolder(Context context)
    {
        // The folder path is the files dir plus a separator plus Pdf59119; the result is true if
        // the folder exists or mkdirs makes it, and false only if creation fails.
        File myFolder = new File(context.getFilesDir() + File.separator + "Pdf59119");
        return myFolder.exists() || myFolder.mkdirs();
    }

    private boolean createProviderFile(Context context, String source, File providerFile)
    {
        // Deleting the old copy first means each run writes the current asset from scratch.
        if (providerFile.exists())
        {
            providerFile.delete();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try
        {
            // A missing asset name makes open throw IOException, which the catch turns into a
            // false result.
            inputStream = context.getAssets().open(source);
            outputStream = new FileOutputStream(providerFile);

            byte[] buffer = new byte[1024];
            int length;

            // read gives -1 at end of stream and stops the loop; only the bytes read in each pass,
            // up to 1024, are written.
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
        }

        catch (IOException e)
        {
            e.printStackTrace();
            // finally still runs after this return, so both streams get closed on the failure path
            // too.
            return false;
        }

        finally
        {
            close(inputStream);
            close(outputStream);
        }

        return true;
    }

    /**
     * Built only for the handler query; it needs no read grant because it is never launched.
     */
    private Intent getBasePDFIntent(Uri pdfUri)
    {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    private Intent getDataAndTypePDFIntent(Uri pdfUri)
    {
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(pdfUri, "application/pdf");
        // Grants the target app read access to the content URI, without which it could not open
        // the file; setFlags overwrites flags, and this fresh intent has none to lose.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    boolean isPDFReaderInstalled(Context context, Uri pdfUri)
    {
        if (context != null)
        {
            // MATCH_DEFAULT_ONLY limits results to activities with CATEGORY_DEFAULT, matching what
            // an implicit startActivity can reach. A null context, or a null or empty list, yields
            // false.
            List<ResolveInfo> pdfReaders = context.getPackageManager().queryIntentActivities(getBasePDFIntent(pdfUri), PackageManager.MATCH_DEFAULT_ONLY);

            if (pdfReaders != null && !pdfReaders.isEmpty())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * final because the anonymous click listener below captures context.
     */
    void openUsingAdobe(final Context context, Uri pdfUri)
    {
        if (context != null && pdfUri != null)
        {
            Intent intent = getDataAndTypePDFIntent(pdfUri);

            // With a package set, a missing package makes startActivity throw
            // ActivityNotFoundException, which leads to the install dialog.
            intent.setPackage("com.adobe.reader");

            try
            {
                context.startActivity(intent);
            }

            catch (ActivityNotFoundException e)
            {
                try
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    // setCancelable(false) blocks dismissal by back or an outside touch, so the
                    // user must choose install or cancel.
                    builder.setTitle("Adobe Reader")
                            .setMessage(R.string.pdf_reader_needed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.install, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    // Each branch gives the store's app-scheme link and a web
                                    // fallback; the checks run in this order, so the first true
                                    // one decides the store.
                                    if (StoreLauncher.isAmazonDevice())
                                    {
                                        StoreLauncher.openStoreLink(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
                                    }

                                    else
                                    {
                                        if (StoreLauncher.isSamsungDevice())
                                        {
                                            String samsung_url = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
                                            StoreLauncher.openStoreLink(context, samsung_url, "http://www.samsungapps.com/topApps/search.as?q=PDF");
                                        }

                                        else
                                        {
                                            StoreLauncher.openStoreLink(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
                                        }
                                    }
                                }
                            })

                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();
                }

                catch (ActivityNotFoundException e2)
                {
                    // Shown when creating or showing the dialog throws ActivityNotFoundException.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Any installed PDF viewer may take this intent; if none starts, openUsingAdobe takes over and
     * ends in the install dialog when its package is absent too.
     */
    void openUsingGenericViewer(Context context, Uri pdfUri)
    {
        if (context != null && pdfUri != null)
        {
            Intent pdfOpenIntent = getDataAndTypePDFIntent(pdfUri);

            try
            {
                context.startActivity(pdfOpenIntent);
            }

            catch (ActivityNotFoundException e)
            {
                openUsingAdobe(context, pdfUri);
            }
        }
    }

    public void runIntent(Context context)
    {
        // The asset name comes from a string resource; an empty string leaves the method with
        // nothing to do.
        String source = context.getApplicationContext().getResources().getString(R.string.Pdf59119_pdf);

        if (!source.isEmpty())
        {
            if (createActivityFolder(context))
            {
                // The file sits directly in getFilesDir() under the asset's name, so plan.pdf
                // becomes files/plan.pdf; the folder from createActivityFolder only decides
                // whether this step runs.
                File providerFile = new File(context.getFilesDir(), source);

                if (createProviderFile(context, source, providerFile))
                {
                    // The authority must match a FileProvider declared for this app whose paths
                    // include the file; getUriForFile throws IllegalArgumentException otherwise.
                    Uri pdfUri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", providerFile);

                    // The query avoids trying a general launch when no viewer exists; both
                    // branches end in a viewer or the install dialog.
                    if (isPDFReaderInstalled(context, pdfUri))
                    {
                        openUsingGenericViewer(context, pdfUri);
                    }

                    else
                    {
                        openUsingAdobe(context, pdfUri);
                    }
                }
            }
        }
    }
}
