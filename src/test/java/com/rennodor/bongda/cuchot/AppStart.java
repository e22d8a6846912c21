package com.rennodor.bongda.cuchot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start: runs the app from its launcher activity against the backend stand-in, on loopback,
 * until the main screen shows its first tab; prints what the screen shows and saves
 * target/screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Runs the main looper until the activity starts another one, or the time runs out. */
	static Intent nextStarted(android.app.Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	/** Runs the main looper for a while (as much clock time), so that background answers reach the screen. */
	static void settle(long millis) throws InterruptedException {
		for (long i = 0; i < millis / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	static void printTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	@Test
	public void start() throws Exception {
		BackendServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			Intent main = nextStarted(splash, 20000);
			System.out.println("splash opened: " + main);
			MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
			settle(4000);
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			StringBuilder out = new StringBuilder("main screen, page " + pager.getCurrentItem() + " of " + pager.getAdapter().getCount() + ":\n");
			printTexts(activity.getWindow().getDecorView(), out);
			System.out.println(out);
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream file = new FileOutputStream("target/screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
			}
			System.out.println("screenshot: target/screen.png");
		} finally {
			BackendServer.stop();
		}
	}
}
