package host;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextPaint;

import java.math.RoundingMode;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ipc.IpcRequest;
import app.ipc.MessengerIpcClient;
import app.signin.NoOptions;
import app.signin.SignInApis;
import app.state.ExtendableSavedState;
import typeface.TypefaceApplier;
import typeface.TypefaceHolder;
import ui.text.FallbackFontCallback;
import ui.text.TextAppearanceStyle;
import util.math.IntDivision;

/** Runs the README's examples of the library parts under Robolectric and prints what they give. */
public final class LibraryExamples {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Examples.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED " + failure);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @FixMethodOrder(MethodSorters.NAME_ASCENDING)
    public static class Examples {
        private final Context context = RuntimeEnvironment.getApplication();

        @Test
        public void uiTextAppearance() {
            TextPaint paint = new TextPaint();
            TypefaceHolder holder = new TypefaceHolder(paint);
            TextAppearanceStyle style = new TextAppearanceStyle(context, android.R.style.TextAppearance_Large);
            style.applyFontAndShadow(context, paint, new FallbackFontCallback(new TypefaceApplier(holder), Typeface.MONOSPACE));
            System.out.printf("ui.text: size %.1fpx, colour #%08x, style %d, callback got the fallback font %b%n",
                paint.getTextSize(), paint.getColor(), paint.getTypeface().getStyle(), holder.typeface == style.cachedTypeface);
        }

        @Test
        public void utilMathDivision() {
            for (RoundingMode mode : RoundingMode.values()) {
                try {
                    System.out.println("util.math: -7/2 " + mode + " = " + IntDivision.divideRounded(-7, 2, mode));
                } catch (ArithmeticException e) {
                    System.out.println("util.math: -7/2 " + mode + ": " + e.getMessage());
                }
            }
        }

        @Test
        public void appIpc() {
            MessengerIpcClient client = MessengerIpcClient.getInstance(context);
            IpcRequest request = new IpcRequest(client.nextId(), new Bundle());
            boolean givesTask = client.enqueue(request) == request.taskSource.task;
            System.out.println("app.ipc: same instance " + (client == MessengerIpcClient.getInstance(context))
                + ", ids " + request.id + " then " + client.nextId() + ", queued " + client.requestQueue.requests + ", its task returned " + givesTask);
        }

        @Test
        public void appStateSavedState() {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(null, 0);
            parcel.writeInt(0);
            parcel.setDataPosition(0);
            ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(parcel);
            Bundle bundle = new Bundle();
            bundle.putString("query", "robolectric");
            state.states.put("search", bundle);
            parcel = Parcel.obtain();
            state.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            System.out.println("app.state: search/query = " + ExtendableSavedState.CREATOR.createFromParcel(parcel).states.get("search").getString("query"));
        }

        @Test
        public void appSignIn() {
            System.out.println("app.signin: SignInApis.API is one shared " + SignInApis.API.getClass().getSimpleName() + ", NoOptions equal " + NoOptions.INSTANCE.equals(new NoOptions())
                + ", hash " + NoOptions.INSTANCE.hashCode() + " = " + new NoOptions().hashCode());
        }
    }
}
