/*
 * Walks from the launcher activity through whatever screens it starts until one stops navigating,
 * then records that screen. Each hop advances the main looper's clock so delayed starts fire, and
 * follows the next started intent by building that activity with the intent. When a hop finds the
 * first-run guide pager instead, it jumps to the last page and taps enter. After the hops, the
 * test waits for server data and pictures, then draws the decor view into a bitmap.
 */
package com.sohu.focus.home.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: starts the backend replacement, launches the manifest's launcher activity as
 * Android would (the Application first), lets it run past the splash, prints the screen it reached with
 * its visible texts and saves a screenshot of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves the launcher from the merged manifest. An empty result fails at get(0).
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// At most four hops, and the loop ends earlier once a screen starts nothing.
		for (int step = 0; step < 4; step++) {
			// Advances looper time by 2.5 s, firing anything the screen posted with a delay up to
			// that.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null && activity.findViewById(R.id.guide_go_layout) != null) {
				// 首次启动的引导页: 翻到最后一页, 点进入
				ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_content_viewpager);
				// Goes straight to the last page without animation, then idles so the page's enter
				// button is in place before the click.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				activity.findViewById(R.id.guide_go_layout).performClick();
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) {
				break;
			}
			// Built with the started intent so that the new activity's getIntent sees its extras.
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		Activity reached = activity;
		System.out.println("Screen reached: " + reached.getClass().getName());
		// 等首页的数据从服务器回来
		waitUntil(() -> texts(reached.getWindow().getDecorView()).size() > 12);
		// 图片在文字之后到
		long picturesIn = System.currentTimeMillis() + 2000;
		// A two-second wall-clock wait, measured outside the looper.
		waitUntil(() -> System.currentTimeMillis() > picturesIn);
		View root = reached.getWindow().getDecorView();
		System.out.println("Texts: " + texts(root));
		// With w360dp-h640dp at xhdpi (2x), the screen is 720 by 1280 px.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target/ must already exist, or FileOutputStream throws.
		File file = new File("target", "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
