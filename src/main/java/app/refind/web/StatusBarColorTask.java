package app.refind.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Changes the status bar color.
 */
public final class StatusBarColorTask implements Runnable {
	public final Activity activity;
	public final String color;
	public final String statusColor;
	public final String navigationColor;

	public StatusBarColorTask(Activity activity, String color, String statusColor, String navigationColor) {
		this.activity = activity;
		this.color = color;
		this.statusColor = statusColor;
		this.navigationColor = navigationColor;
	}

	/**
	 * Handed to runOnUiThread by RefindWebViewClient, so the window calls below run on the UI
	 * thread.
	 */
	@Override
	public final void run() {
		Window window = activity.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView();
		c3.a_2 controller;
		int api = android.os.Build.VERSION.SDK_INT;
		if (api >= Build.VERSION_CODES.R) {
			controller = new k0.l0_2(window);
		} else if (api >= Build.VERSION_CODES.O) {
			controller = new k0.k0_2(window);
		} else {
			controller = new k0.j0_2(window);
		}
		// Any value other than "light" gives true; "dark", which RefindWebViewClient passes, gives
		// true.
		boolean lightMode = !this.color.equals("light");
		controller.z(lightMode);
		controller.y(lightMode);
		// Color.parseColor throws IllegalArgumentException on an unparsable string: "#ffffff"
		// parses, "ffffff" does not.
		window.setStatusBarColor(Color.parseColor(statusColor));
		window.setNavigationBarColor(Color.parseColor(navigationColor));
	}
}
