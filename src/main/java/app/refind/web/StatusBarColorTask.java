/*
 * Runnable that sets the colors of the activity's status and navigation bars and whether their
 * icons are drawn dark or light. It changes the window, so it runs on the UI thread, which
 * RefindWebViewClient ensures with runOnUiThread.
 */
package app.refind.web;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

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

	@Override
	public final void run() {
		Window window = activity.getWindow();
		// Without this flag the window does not draw the bar colors set below.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.getDecorView();
		// The compat controller picks the platform's way by API level.
		WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
		// Any value other than "light" asks for light-background bars with dark icons: "dark"
		// gives true, while "light" gives false and light icons.
		boolean lightMode = !this.color.equals("light");
		controller.setAppearanceLightStatusBars(lightMode);
		controller.setAppearanceLightNavigationBars(lightMode);
		// parseColor accepts forms such as "#ffffff" or "#80ffffff" and throws
		// IllegalArgumentException for text it cannot parse.
		window.setStatusBarColor(Color.parseColor(statusColor));
		window.setNavigationBarColor(Color.parseColor(navigationColor));
	}
}
