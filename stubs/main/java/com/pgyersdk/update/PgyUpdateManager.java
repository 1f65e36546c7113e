/*
 * Stand-in for the Pgyer SDK's update service, which no registry here serves. The published
 * release is the JSON file that the system property pgyer.release names (no network); it is
 * offered when its versionCode is above the installed app's.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PgyUpdateManager {
	public static final String RELEASE_PROPERTY = "pgyer.release";

	public static void register(Activity activity, UpdateManagerListener listener) {
		String path = System.getProperty(RELEASE_PROPERTY);
		if (path != null && new File(path).isFile()) {
			try {
				String release = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
				int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				if (new JSONObject(release).getInt("versionCode") > installed) {
					listener.onUpdateAvailable(release);
					return;
				}
			} catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
				Log.e("PgyUpdateManager", "release " + path + " not read", e);
			}
		}
		listener.onNoUpdateAvailable();
	}
}
