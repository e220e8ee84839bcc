/*
 * Copies one PDF asset, named by the string resource Pdf59113_pdf, into internal storage and
 * launches a viewer on it. runIntent performs the steps in sequence: ensure a Pdf59113 folder,
 * copy the asset over any old copy, expose the file through a FileProvider content URI, then query
 * for viewers. If a default viewer resolves, the generic ACTION_VIEW intent is sent. If none does,
 * or that launch throws, the intent is pinned to one viewer package, and when that package is
 * missing a dialog offers store links to install it.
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

public class Pdf59113 {
	/**
	 * Tolerates null so the finally block in createProviderFile can close streams that never
	 * opened; an IOException on close is only printed.
	 */
	private void close(Closeable res) {
		if (res == null) {
			return;
		}

		try {
			res.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An existing folder is accepted as is; otherwise mkdirs decides the result, and runIntent
	 * quits on false.
	 */
	private boolean createActivityFolder(Context context) {
		String path = context.getFilesDir() + File.separator + "Pdf59113";
		File folder = new File(path);

		if (!folder.exists()) {
			return folder.mkdirs();
		}

		return true;
	}

	/**
	 * Removes any earlier copy so the file always mirrors the asset; returns false on any
	 * IOException during open or copy, true once the whole stream is written.
	 */
	private boolean createProviderFile(Context context, String assetFileName, File file) {
		// Delete any old copy first
		if (file.exists()) {
			file.delete();
		}

		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			inputStream = context.getAssets().open(assetFileName);
			outputStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024];

			int length;
			// Writes only the bytes actually read, so a last 300-byte chunk writes 300, not 1024;
			// the loop ends when read reports no more data.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and failure; if the asset never opened, the output stream is null
			// and close returns immediately.
			close(inputStream);
			close(outputStream);
		}

		return true;
	}

	// Get intent to open PDF.
	private Intent getBasePDFIntent(Uri pdfPath) {
		// No grant flag is needed here because, in this class, this intent is used only for the
		// handler query.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(pdfPath, "application/pdf");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// Same as the base intent, but grants the viewer read access to the URI
	private Intent getDataAndTypePDFIntent(Uri pdfPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(pdfPath, "application/pdf");
		// The file is private to this app, so the viewer can read the content URI only with this
		// grant.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return intent;
	}

	// Checks to see if there are Actvities to handle the Intent
	boolean isPDFReaderInstalled(Context context, Uri pdfPath) {
		if (context == null) {
			return false;
		}

		boolean ret = false;
		Intent intent = getBasePDFIntent(pdfPath);
		// MATCH_DEFAULT_ONLY returns just the activities accepting CATEGORY_DEFAULT, which an
		// implicit startActivity can reach.
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (activities != null && !activities.isEmpty()) {
			ret = true;
		}

		return ret;
	}

	// Open PDF using Adobe
	void openUsingAdobe(final Context context, Uri pdfPath) {
		if (context != null || pdfPath != null) {
			Intent theIntent = getDataAndTypePDFIntent(pdfPath);
			// With a fixed package, a missing app raises ActivityNotFoundException, and the catch
			// below shows the install dialog.
			theIntent.setPackage("com.adobe.reader");

			try {
				context.startActivity(theIntent);
			} catch (ActivityNotFoundException e) {
				// Adobe Reader is missing: offer to look it up in a store
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Back presses cannot dismiss it; it closes through install, which chooses a
					// store link by device type via StoreLauncher, or through cancel.
					builder.setTitle("Adobe Reader").setMessage(R.string.pdf_reader_needed).setCancelable(false).setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Amazon, Samsung, and Google Play
							if (StoreLauncher.isAmazonDevice()) {
								StoreLauncher.openStoreLink(context, "amzn://apps/android?p=com.adobe.reader",
												 "http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader");
							}
							else if (StoreLauncher.isSamsungDevice()) {
								String storeUri = StoreLauncher.getSamsungStoreUri("com.adobe.reader");
								StoreLauncher.openStoreLink(context, storeUri, "http://www.samsungapps.com/topApps/search.as?q=PDF");
							}
							else {
								StoreLauncher.openStoreLink(context, "market://details?id=com.adobe.reader",
												 "https://play.google.com/store/apps/details?id=com.adobe.reader");
							}
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					builder.create().show();
				} catch (ActivityNotFoundException e2) {
					// Only ActivityNotFoundException from creating or showing the dialog lands
					// here; later button clicks are outside this try.
					Toast.makeText(context, R.string.market_not_installed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// Open using generic PDF handler
	void openUsingGenericViewer(Context context, Uri pdfPath) {
		if (context != null || pdfPath != null) {
			Intent theIntent = getDataAndTypePDFIntent(pdfPath);

			try {
				context.startActivity(theIntent);
			} catch (ActivityNotFoundException ignored) {
				// Even a resolved viewer can fail to start, so this falls back to the
				// pinned-package path and perhaps the install dialog.
				openUsingAdobe(context, pdfPath);
			}
		}
	}


	public void runIntent(Context ctx) {
	    // Only the resource read goes through the application context; later steps get ctx, which
	    // the dialog is built on.
	    Context context = ctx.getApplicationContext();
	    Resources res = context.getResources();
	    String filePath = res.getString(R.string.Pdf59113_pdf);

	    // This string names both the asset and the output file; an empty value ends the method
	    // with nothing opened.
	    if ("".equals(filePath))  {
	        return;
        }

	    if (!createActivityFolder(ctx)) {
	        return;
        }

	    // This file must be under a root configured for the authority, or getUriForFile below
	    // throws IllegalArgumentException.
	    File outputFile = new File(ctx.getFilesDir(), filePath);

	    if (!createProviderFile(ctx, filePath, outputFile)) {
	        return;
        }

	   // The authority has to match the FileProvider declared for this app.
	   Uri pdfPath = FileProvider.getUriForFile(ctx, "com.Free.WoodworkingPlans4.wf", outputFile);

		// Checks with the flag-free intent; any default handler selects the generic path, none
		// sends the request straight to the pinned package.
		if (isPDFReaderInstalled(ctx, pdfPath)) {
			openUsingGenericViewer(ctx, pdfPath);
		} else {
			openUsingAdobe(ctx, pdfPath);
		}
	}
}
