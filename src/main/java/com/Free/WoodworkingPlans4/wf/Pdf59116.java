/*
 * Copies a PDF asset, named by a string resource, into the app's internal files directory and
 * opens it through a FileProvider content URI. runIntent drives the flow: it checks the name,
 * ensures a folder, copies the asset, builds the URI, then asks the package manager whether any
 * PDF viewer exists. If one does, a plain view intent is tried first. Otherwise, or when that
 * launch fails, a view intent pinned to one reader package is used, and if that package is missing
 * a dialog offers a store link.
 */
package com.Free.WoodworkingPlans4.wf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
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

public class Pdf59116
{

	/**
	 * Accepts null because the finally block may pass a stream that was never opened; a close
	 * failure is only printed, so it never changes the copy's result.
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
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True if the folder already exists or mkdirs creates it; false only when creation fails,
	 * which makes runIntent stop before copying.
	 */
	private boolean createActivityFolder(Context context)
	{
		File dir = new File(context.getFilesDir() + File.separator + "Pdf59116");
		if (!dir.exists())
		{
			return dir.mkdirs();
		}
		return true;
	}

	private boolean createProviderFile(Context context, String fileName, File outFile)
	{
		// Deleting first means each run rewrites the file from the asset.
		if (outFile.exists()) outFile.delete();
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try
		{

			inputStream = context.getAssets().open(fileName);
			outputStream = new FileOutputStream(outFile);
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as
			// 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int len = inputStream.read(buffer);
			while (len > 0) {
				outputStream.write(buffer, 0, len);
				len = inputStream.read(buffer);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams close whether or not the copy failed; either may still be null if its
			// open threw.
			close(inputStream);
			close(outputStream);
		}
		return false;
	}

	private Intent getBasePDFIntent(Uri fileUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	private Intent getDataAndTypePDFIntent(Uri fileUri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "application/pdf");
		// setFlags replaces all flags with the read grant, letting the launched viewer open the
		// content URI.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// True when at least one installed app can view the PDF.
	boolean isPDFReaderInstalled(Context context, Uri fileUri)
	{
		if (context == null) {
			return false;
		}
		Intent intent = getBasePDFIntent(fileUri);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list == null || list.isEmpty())
		{
			return false;
		}
		return true;
	}

	void openUsingAdobe(final Context context, Uri fileUri)
	{
		if ((context == null) && (fileUri == null)) {
			return;
		}
		Intent intent = getDataAndTypePDFIntent(fileUri);
		// With the package pinned, startActivity throws ActivityNotFoundException when that app is
		// absent, which leads to the install dialog.
		intent.setPackage("com.adobe.reader");
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
				alertDialog.setTitle("Adobe Reader").setMessage(R.string.pdf_reader_needed).setCancelable(false).setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Checked in order: StoreLauncher's Amazon test, then its Samsung test,
						// else the default market; each call passes an app-store URI and a web
						// URL.
						if (StoreLauncher.isAmazonDevice())
						{
							StoreLauncher.openStoreLink(context,
							"amzn://apps/android?p=com.adobe.reader",
							"http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
						}else
						if (StoreLauncher.isSamsungDevice())
						{
							String storeUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
							StoreLauncher.openStoreLink(context,
							storeUri,
							"http://www.samsungapps.com/topApps/search.as?q=PDF");
						} else
						{
							StoreLauncher.openStoreLink(context,
							"market://details?id=com.adobe.reader",
							"https://play.google.com/store/apps/details?id=com.adobe.reader");
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});	
				alertDialog.create().show();
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Lets the system pick any viewer for the URI; if none resolves, the pinned-package path takes
	 * over.
	 */
	void openUsingGenericViewer(Context context, Uri fileUri) {
		if ((context == null) && (fileUri == null)) {
			return;
		}
		Intent intent = getDataAndTypePDFIntent(fileUri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openUsingAdobe(context, fileUri);
		}
	}

	public void runIntent(Context context) {
		Resources res = context.getApplicationContext().getResources();
		String fileNamePdf = res.getString(R.string.Pdf59116_pdf);
		if (!"".equals(fileNamePdf)) {
			if (createActivityFolder(context)) {
				File newFile = new File(context.getFilesDir(), fileNamePdf);
				if (createProviderFile(context, fileNamePdf, newFile)) {
					// getUriForFile throws IllegalArgumentException when the file lies outside the
					// paths configured for this authority.
					Uri outputFileUri = FileProvider.getUriForFile(context, "com.Free.WoodworkingPlans4.wf", newFile);
					if (isPDFReaderInstalled(context, outputFileUri))
					{
						openUsingGenericViewer(context, outputFileUri);
					} else {
						openUsingAdobe(context, outputFileUri);
					}
				}
			} 
		} 	
	}

}
