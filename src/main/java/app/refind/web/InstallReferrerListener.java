/*
 * Reads install referrer details once the referrer service connection is set up and hands them to
 * activity.sendInstallReferrerToServer2. It reads from activity.installReferrerClient, which
 * RefindWebViewClient assigns before starting the connection with this listener.
 */
package app.refind.web;

import android.os.Bundle;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.selrerio.android.RefindActivity;

/**
 * Sends install referrer to server after successful connection to referrer service.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {
	public final RefindActivity activity;

	public InstallReferrerListener(RefindActivity activity) {
		this.activity = activity;
	}

	public final void onInstallReferrerSetupFinished(int response) {
		Log.d("RefindActivity", "onInstallReferrerSetupFinished: " + response);
		// Only the OK code reads the details; any other setup code is just logged.
		switch (response) {
			case 0: // OK
				try {
					ReferrerDetails referrerDetails = activity.installReferrerClient.getInstallReferrer();
					Bundle details = referrerDetails.bundle;
					String referrerUrl = details.getString("install_referrer");
					// For a missing key, Bundle.getLong gives 0, getBoolean gives false and
					// getString gives null.
					long referrerClickTime = details.getLong("referrer_click_timestamp_seconds");
					long installBeginTime = details.getLong("install_begin_timestamp_seconds");
					boolean googleInstant = details.getBoolean("google_play_instant");
					activity.sendInstallReferrerToServer2(referrerUrl, referrerClickTime, installBeginTime, googleInstant);
				} catch (Exception e) {
					// Any failure while reading or sending is printed and dropped, and no retry
					// happens here.
					e.printStackTrace();
				}
				break;
		}
	}

}
