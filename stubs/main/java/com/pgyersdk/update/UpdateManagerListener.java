/*
 * Stand-in for the Pgyer SDK's update callback, which no registry here serves. A release is the
 * JSON text {"versionCode": N, "downloadURL": "..."}; its download is handed to the system.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	public static AppBean getAppBeanFromString(String result) {
		try {
			return new AppBean(new JSONObject(result).getString("downloadURL"));
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a release: " + result, e);
		}
	}

	public static void startDownloadTask(Activity activity, String downloadURL) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
	}
}
