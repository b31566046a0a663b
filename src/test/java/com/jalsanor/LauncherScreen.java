package com.jalsanor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsanor.provider.CardioProvider;
import com.jalsanor.stub.WebServiceStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the web-service stand-in (stubs/server) on loopback and points the proxy at
 * it, runs the launcher under Robolectric until it moves on to the login screen, prints the texts on that screen
 * and saves a PNG of it to target/screen.png. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {

	@Test
	public void start() throws Exception {
		WebServiceStub server = WebServiceStub.start();
		System.out.println("Web-service stand-in at " + server.getBaseUrl());
		com.data.JalsaNorData.gPatientServiceProxy.setBaseUrl(server.getBaseUrl());
		Robolectric.setupContentProvider(CardioProvider.class, CardioProvider.AUTHORITIES);
		Activity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			next = Shadows.shadowOf(logo).getNextStartedActivity();
		}
		server.stop();
		if (next == null) {
			throw new AssertionError("the launcher did not move on");
		}
		Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		printTexts(root);
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
