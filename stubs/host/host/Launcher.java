// Stand-in for the phone that hosts the app: starts one activity under Robolectric with the intent
// given on the command line, plays the host's part in the steps given (bridge calls from the page,
// answers to screens the app starts for a result, page events, broadcasts, taps), prints what the
// screen shows and saves a PNG of the window.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrerio.android.RefindActivity;
import com.selrerio.android.ShareActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Usage: {@code Launcher refind|share [steps]}. Intent: {@code --data URI} (a VIEW intent),
 * {@code --extra KEY=VALUE}, {@code --text URL} and {@code --subject S} (SEND). Before the start:
 * {@code --session TOKEN} (the session a login left), {@code --google-account NAME} (an account
 * for One Tap). After it, in order: {@code --bridge METHOD[=ARG]} (a call from the page),
 * {@code --answer KEY=VALUE,...|cancel} (the host's answer to the last screen started for a
 * result), {@code --permission granted|denied} (the answer to the permission request), {@code --page-finished URL}, {@code --broadcast KEY=VALUE}, {@code --click TEXT[#N]},
 * {@code --menu TITLE} (an item of the open popup menu), {@code --type TEXT} (into the tag box),
 * {@code --pick LABEL} (a suggestion), {@code --done} (the keyboard's Done), {@code --back}. {@code --png FILE}.
 */
public final class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.args", String.join("\u0000", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println("launcher failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static final class Run {
        private final List<String> started = new ArrayList<>();
        private Activity activity;

        @Test
        public void run() throws Exception {
            List<String> args = Arrays.asList(System.getProperty("launcher.args").split("\u0000"));
            boolean share = args.get(0).equals("share");
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = share ? new Intent(Intent.ACTION_SEND).setType("text/plain") : new Intent(Intent.ACTION_MAIN);
            intent.setClass(app, share ? ShareActivity.class : RefindActivity.class);
            String png = share ? "share.png" : "refind.png";
            android.content.pm.PackageInfo playStore = new android.content.pm.PackageInfo();
            playStore.packageName = "com.android.vending";
            shadowOf(app.getPackageManager()).installPackage(playStore);
            for (int i = 1; i + 1 < args.size(); i++) {
                String value = args.get(i + 1);
                switch (args.get(i)) {
                    case "--data": intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(value)); break;
                    case "--extra": intent.putExtra(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1)); break;
                    case "--text": intent.putExtra(Intent.EXTRA_TEXT, value); break;
                    case "--subject": intent.putExtra(Intent.EXTRA_SUBJECT, value); break;
                    case "--session": app.getSharedPreferences("MyPrefsFile", 0).edit().putString("sessionToken", value).commit(); break;
                    case "--google-account": AccountManager.get(app).addAccountExplicitly(new Account(value, "com.google"), null, null); break;
                    case "--png": png = value; break;
                    default: break;
                }
            }
            Class<? extends Activity> screen = share ? ShareActivity.class : RefindActivity.class;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            activity = controller.get();
            settle();
            for (int i = 1; i < args.size(); i++) {
                String step = args.get(i);
                String value = i + 1 < args.size() ? args.get(i + 1) : "";
                if (step.equals("--back")) {
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else if (step.equals("--done")) {
                    ((TextView) activity.findViewById(com.selrerio.android.R.id.et_tags)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else if (step.startsWith("--") && hostStep(step, value)) {
                    i++;
                } else {
                    continue;
                }
                settle();
            }
            report(png);
        }

        private boolean hostStep(String step, String value) throws Exception {
            switch (step) {
                case "--bridge": bridge(value); return true;
                case "--answer": answer(value); return true;
                case "--page-finished": {
                    WebView webView = ((RefindActivity) activity).webView;
                    shadowOf(webView).getWebViewClient().onPageFinished(webView, value);
                    return true;
                }
                case "--broadcast": {
                    String key = value.substring(0, value.indexOf('='));
                    activity.sendBroadcast(new Intent("com.selrerio.android.onMessageReceived").putExtra(key, value.substring(key.length() + 1)));
                    return true;
                }
                case "--click": {
                    String[] parts = value.split("#");
                    List<View> found = new ArrayList<>();
                    collect(activity.getWindow().getDecorView(), parts[0], found);
                    int index = parts.length > 1 ? Integer.parseInt(parts[1]) - 1 : 0;
                    if (index < found.size()) {
                        found.get(index).performClick();
                    } else {
                        System.out.println("host: nothing to click reads \"" + parts[0] + "\"");
                    }
                    return true;
                }
                case "--permission": {
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    int[] results = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(results, value.equals("granted") ? 0 : -1);
                    System.out.println("host: permission " + value + " for " + Arrays.toString(request.requestedPermissions));
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    return true;
                }
                case "--menu": {
                    android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
                    for (int m = 0; menu != null && m < menu.getMenu().size(); m++) {
                        android.view.MenuItem item = menu.getMenu().getItem(m);
                        if (value.contentEquals(item.getTitle())) {
                            System.out.println("host: menu item " + value + (item.isEnabled() ? "" : " (disabled)"));
                            if (item.isEnabled()) {
                                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                            }
                        }
                    }
                    return true;
                }
                case "--type": {
                    android.widget.AutoCompleteTextView input = activity.findViewById(com.selrerio.android.R.id.et_tags);
                    input.setText(value);
                    settle();
                    android.widget.ListAdapter suggestions = input.getAdapter();
                    for (int n = 0; suggestions != null && n < suggestions.getCount(); n++) {
                        System.out.println("host: suggestion " + suggestions.getItem(n));
                    }
                    return true;
                }
                case "--pick": {
                    android.widget.AutoCompleteTextView input = activity.findViewById(com.selrerio.android.R.id.et_tags);
                    TextView item = new TextView(activity);
                    item.setText(value);
                    input.getOnItemClickListener().onItemClick(null, item, 0, 0);
                    return true;
                }
                default: return false;
            }
        }

        private void bridge(String call) throws Exception {
            Object bridge = shadowOf(((RefindActivity) activity).webView).getJavascriptInterface("embed");
            String name = call.contains("=") ? call.substring(0, call.indexOf('=')) : call;
            String arg = call.contains("=") ? call.substring(call.indexOf('=') + 1) : null;
            for (Method method : bridge.getClass().getMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                String[] parts = arg == null ? new String[0] : types.length > 1 ? arg.split("\\|") : new String[]{arg};
                for (int p = 0; p < types.length; p++) {
                    values[p] = types[p] == boolean.class ? Boolean.valueOf(parts[p])
                            : types[p] == int.class ? (Object) Integer.valueOf(parts[p]) : parts[p];
                }
                System.out.println("page: embed." + name + "(" + (arg == null ? "" : arg) + ")");
                method.invoke(bridge, values);
                return;
            }
            System.out.println("page: no bridge method " + name);
        }

        /** Answers the last screen the app started for a result, as the host would. */
        private void answer(String value) {
            org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
            int requestCode;
            org.robolectric.shadows.ShadowActivity.IntentSenderRequest sender = shadow.getLastIntentSenderRequest();
            Intent forResult = shadow.peekNextStartedActivityForResult() == null ? null : shadow.peekNextStartedActivityForResult().intent;
            if (forResult != null) {
                requestCode = shadow.getNextStartedActivityForResult().requestCode;
            } else if (sender != null) {
                requestCode = sender.requestCode;
            } else {
                System.out.println("host: no screen is waiting for an answer");
                return;
            }
            Intent data = new Intent();
            int result = Activity.RESULT_OK;
            if (value.equals("cancel")) {
                result = Activity.RESULT_CANCELED;
            } else {
                for (String pair : value.split(",")) {
                    data.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            System.out.println("host: answers request " + requestCode + " with " + (result == Activity.RESULT_OK ? value : "cancel"));
            ((RefindActivity) activity).onActivityResult(requestCode, result, data);
        }

        /** Runs the main looper while the app's requests to the server come back. */
        private void settle() throws InterruptedException {
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(50);
            }
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                started.add(describe(next));
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                started.add(describe(next));
            }
        }

        private static String describe(Intent intent) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            String extras = intent.getExtras() == null ? "" : " extras " + new java.util.TreeSet<>(intent.getExtras().keySet());
            return intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getComponent() != null ? " " + intent.getComponent().getShortClassName() : "")
                    + (target != null ? " -> " + describe(target) : extras);
        }

        private void report(String png) throws Exception {
            View decor = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            if (activity instanceof RefindActivity) {
                WebView webView = ((RefindActivity) activity).webView;
                System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl() + " (Robolectric's WebView draws no page)");
                System.out.println("last script run: " + shadowOf(webView).getLastEvaluatedJavascript());
                System.out.println("user agent: " + webView.getSettings().getUserAgentString());
                System.out.println("bridge: embed " + (shadowOf(webView).getJavascriptInterface("embed") != null ? "attached" : "missing"));
                System.out.println("progress bar: " + (((RefindActivity) activity).progressBar.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            }
            List<String> texts = new ArrayList<>();
            visibleTexts(decor, texts);
            System.out.println("screen texts: " + texts);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (String intent : started) {
                System.out.println("started: " + intent);
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFFFFFF);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }

        private static void visibleTexts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    visibleTexts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        private static void collect(View view, String text, List<View> found) {
            if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), text, found);
                }
            }
        }
    }
}
