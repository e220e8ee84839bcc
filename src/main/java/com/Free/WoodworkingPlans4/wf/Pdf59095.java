/*
 * Copies one PDF asset into internal storage and asks the system to display it. runIntent runs the
 * steps in order: read the asset name from resources, ensure a folder exists, copy the asset,
 * create a FileProvider content URI, then pick a viewer from what the package manager reports. The
 * general viewer path falls back to a single fixed reader package. When that package cannot be
 * started either, a dialog offers to open an app store chosen by StoreLauncher's device checks.
 * Each call works only on the Context passed in and keeps no fields.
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

public class Pdf59095
{
	/**
	 * Closes quietly so that cleanup in the finally block never replaces the copy's return value
	 * with an exception; a null argument does nothing.
	 */
	private void closeQuietly(final Closeable closeable)
	{
		try
		{
			if (closeable != null)
				closeable.close();
        }
		catch (final IOException ioe)
		{
			ioe.printStackTrace();
        }
	}

	/**
	 * Returns true if the folder already exists or mkdirs() creates it, including any missing
	 * parent folders; runIntent stops on false.
	 */
	private boolean createActivityFolder(final Context context)
	{
		final File activityFolder = new File(context.getFilesDir() + File.separator + "Pdf59095");
		return (activityFolder.exists() || activityFolder.mkdirs());
	}

	private boolean createProviderFile(final Context context, final String fileName, final File file)
	{
		boolean result = true;

		if (file.exists())
			file.delete();

		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = context.getAssets().open(fileName);
			out = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int read;

			// The loop ends once read reports -1 at end of stream. Writing read bytes rather than
			// the whole buffer keeps a short final chunk, for example 200 of 1024, from adding
			// stale data.
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			result = false;
		}
		finally
		{
			closeQuietly(in);
			closeQuietly(out);
		}

		return result;
	}

	private Intent getBasePDFIntent(final Uri targetUri)
	{
		final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		pdfIntent.setDataAndType(targetUri, "application/pdf");
		pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
		return pdfIntent;
	}
	
	private Intent getDataAndTypePDFIntent(final Uri targetUri)
	{
		final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
		pdfIntent.setDataAndType(targetUri, "application/pdf");
		// The read grant lets the receiving app open the content URI even though the file sits in
		// this app's private directory.
		pdfIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
		return pdfIntent;
	}

	/**
	 * True only if the default-category query returns a non-null, non-empty list; the URI is
	 * placed on the intent, so the query matches handlers for this data and the PDF type.
	 */
	boolean isPDFReaderInstalled(final Context context, final Uri targetUri)
	{
		boolean result = false;

		if (context != null)
		{
			final Intent pdfIntent = getBasePDFIntent(targetUri);
			final PackageManager pm = context.getPackageManager();
			final List<ResolveInfo> intentActivities = pm.queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);

			if (intentActivities != null && !intentActivities.isEmpty())
				result = true;

		}

		return result;
	}

	void openUsingAdobe(final Context context, final Uri targetUri)
	{
		if (context != null || targetUri != null)
		{
			final Intent pdfIntent = getDataAndTypePDFIntent(targetUri);
			pdfIntent.setPackage("com.adobe.reader");

			try
			{
				context.startActivity(pdfIntent);
			}
			catch (final ActivityNotFoundException ex)
			{
				// Adobe Reader is missing: offer to install it from the device's app store
				try
				{
					final AlertDialog.Builder adb = new AlertDialog.Builder(context);
					adb.setTitle("Adobe Reader").setMessage(R.string.pdf_reader_needed).setCancelable(false).setPositiveButton(R.string.install, new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface dialog, int which)
						{
							// The first matching device check returns, and the last call covers
							// all remaining devices with an app-store URI and a web URL for the
							// same package.
							if (StoreLauncher.isAmazonDevice())
							{
								StoreLauncher.openStoreLink(context, "amzn://apps/android?p=com.adobe.reader", "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
								return;
							}
							else if (StoreLauncher.isSamsungDevice())
							{
								String storeUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
								StoreLauncher.openStoreLink(context, storeUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
								return;
							}

							StoreLauncher.openStoreLink(context, "market://details?id=com.adobe.reader", "https://play.google.com/store/apps/details?id=com.adobe.reader");
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(final DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
					adb.create().show();
				}
				catch (final ActivityNotFoundException ignore)
				{
					Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	void openUsingGenericViewer(final Context context, final Uri targetUri)
	{

		if (context != null || targetUri != null)
		{
			final Intent pdfIntent = getDataAndTypePDFIntent(targetUri);

			try
			{
				context.startActivity(pdfIntent);
			}
			catch (final ActivityNotFoundException ex)
			{
				openUsingAdobe(context, targetUri);
			}
		}
	}

	public void runIntent(final Context context)
	{
		final String fileName = context.getApplicationContext().getResources().getString(R.string.Pdf59095_pdf);

		if (!fileName.isEmpty())
		{
			if (!createActivityFolder(context))
				return;

			final File file = new File(context.getFilesDir(), fileName);
			
			if (!createProviderFile(context, fileName, file))
				return;

			// getUriForFile throws IllegalArgumentException unless this authority names a provider
			// declared for the app whose configured paths cover the file in getFilesDir().
			final Uri targetUri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", file);

			// A handler found by the query leads to the general viewer, which still falls back to
			// the fixed reader package if startActivity fails.
			if (isPDFReaderInstalled(context, targetUri))
			{
				openUsingGenericViewer(context, targetUri);
			}
			else
			{
				openUsingAdobe(context, targetUri);
			}
		}
	}

}
