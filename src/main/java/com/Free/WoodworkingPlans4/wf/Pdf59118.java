/*
 * Copies a PDF asset, whose name comes from the Pdf59118_pdf string resource, into app-private
 * storage and opens it in a viewer through a FileProvider content URI. runIntent drives the flow:
 * it checks the name, ensures a folder, copies the asset, builds the URI and then asks the package
 * manager whether any activity handles PDFs. If one does, a general view intent is sent; if none
 * does, or that launch fails, the code targets one fixed reader package. If that package is
 * missing too, a dialog sends the user to an app store chosen by StoreLauncher's device checks.
 * Each step stops quietly on failure, and nothing is reported back to the caller.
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

public class Pdf59118
{
    /**
     * Closes a stream and swallows any IOException after printing it, so cleanup in a finally
     * block never throws; null is accepted because a stream may not have been opened before a
     * failure.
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
        // The path is built by joining strings, giving the files dir, a separator and Pdf59118;
        // the result is true when the folder is already there or mkdirs creates it, and false only
        // when creation fails.
        File myFolder = new File(context.getFilesDir() + File.separator + "Pdf59118");
        return myFolder.exists() || myFolder.mkdirs();
    }

    private boolean createProviderFile(Context context, String source, File providerFile)
    {
        // Any earlier copy is removed first, so each run writes the current asset afresh.
        if (providerFile.exists())
        {
            providerFile.delete();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try
        {
            // open throws IOException when no asset has that name; that lands in the catch below
            // and the method returns false.
            inputStream = context.getAssets().open(source);
            outputStream = new FileOutputStream(providerFile);

            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read, at most 1024.
            while ((length = inputStream.read(buffer)) > 0)
            {
                outputStream.write(buffer, 0, length);
            }
        }

        catch (IOException e)
        {
            e.printStackTrace();
            // The finally block still runs after this return, so both streams are closed on
            // failure as well as on success.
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
     * Used only for the package-manager query, so it carries no read grant; nothing is launched
     * with it.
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
        // Lets the receiving app read the content URI, which it could not open otherwise; setFlags
        // replaces any existing flags, and this intent is new, so no flags are lost.
        pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);

        return pdfIntent;
    }

    boolean isPDFReaderInstalled(Context context, Uri pdfUri)
    {
        if (context != null)
        {
            // MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, the same set
            // an implicit startActivity can resolve to. A null context, or a null or empty list,
            // gives false.
            List<ResolveInfo> pdfReaders = context.getPackageManager().queryIntentActivities(getBasePDFIntent(pdfUri), PackageManager.MATCH_DEFAULT_ONLY);

            if (pdfReaders != null && !pdfReaders.isEmpty())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * context is final so the install button's listener can still use it when the user clicks.
     */
    void openUsingAdobe(final Context context, Uri pdfUri)
    {
        if (context != null && pdfUri != null)
        {
            Intent intent = getDataAndTypePDFIntent(pdfUri);

            // Limiting the intent to one package makes startActivity throw
            // ActivityNotFoundException when that package is missing, which leads to the install
            // dialog.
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

                    // Not cancelable, so back or an outside touch won't dismiss it; the user has
                    // to pick install or cancel.
                    builder.setTitle("Adobe Reader")
                            .setMessage(R.string.pdf_reader_needed)
                            .setCancelable(false)
                            .setPositiveButton(R.string.install, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public final void onClick(DialogInterface dialog, int which)
                                {
                                    // Each branch passes the store's app-scheme link first and a
                                    // web address as fallback; the device checks run in this
                                    // order, so the first match decides the store.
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
                    // Shown when building or showing the dialog throws ActivityNotFoundException.
                    Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Lets the system pick any PDF viewer; if none can start, it falls back to openUsingAdobe,
     * which ends in the install dialog when its package is also missing.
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
        // The asset name is read from a string resource; an empty value makes the whole method do
        // nothing.
        String source = context.getApplicationContext().getResources().getString(R.string.Pdf59118_pdf);

        if (!source.isEmpty())
        {
            if (createActivityFolder(context))
            {
                // The copy goes directly under getFilesDir() with the asset's own name, so a name
                // of plan.pdf gives files/plan.pdf; the folder made just above only gates this
                // step.
                File providerFile = new File(context.getFilesDir(), source);

                if (createProviderFile(context, source, providerFile))
                {
                    // getUriForFile needs this authority to match a FileProvider declared for the
                    // app whose paths cover the file, and throws IllegalArgumentException
                    // otherwise.
                    Uri pdfUri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", providerFile);

                    // Checking first avoids a failed general launch when no viewer exists; either
                    // way the user reaches a viewer or the install dialog.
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
