/*
 * Builds the screens' widgets directly in a host activity and checks them on inputs the screens
 * don't yet give. It covers text sizes from dimension resources and sp attributes, a tab bar's
 * indicator and its selection when the title list shrinks, the scroll tab bar's indicator for a
 * tab chosen before its titles, single selection in a filter group, and a preference put without a
 * commit.
 */
package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.sohu.focus.home.client.model.ViewStubModel;
import com.sohu.focus.home.client.sample.CustomerActivity;
import com.sohu.focus.home.client.ui.item.FilterItemView;
import com.sohu.focus.home.client.utils.PreferenceHelper;
import com.sohu.focus.home.client.utils.TitleBar;
import com.sohu.focus.home.client.widget.CustomScrollTabBar;
import com.sohu.focus.home.client.widget.CustomTabBar;
import com.sohu.focus.home.client.widget.ListViewSwitcher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The widgets the screens are built of, and the preferences, on inputs the screens don't give them yet. */
public class WidgetsAndPreferencesTest extends AppTestBase {

	private static Activity host() {
		// A fresh CustomerActivity is built for each call; its layout holds the title views that
		// TitleBar sets and the test then finds on the host.
		return Robolectric.buildActivity(CustomerActivity.class).setup().get();
	}

	private static ArrayList<String> titles(String... titles) {
		return new ArrayList<>(Arrays.asList(titles));
	}

	// sizes given as dimensions (resources, layout attributes) come out at their size on a dense screen
	@Test
	@Config(qualifiers = "xhdpi")
	public void sizesFromDimensionsAreTakenOnce() {
		Activity host = host();
		TitleBar bar = new TitleBar(host);
		// The expected size is the resource's own pixel size. At xhdpi the density is 2, so
		// scaling those pixels a second time would give twice this value.
		float px = host.getResources().getDimensionPixelSize(R.dimen.margin_medium);
		bar.setLeftTextSizeRes(R.dimen.margin_medium);
		bar.setLeftTwoTextSizeRes(R.dimen.margin_medium);
		bar.setCenterTextSizeRes(R.dimen.margin_medium);
		bar.setRightTextSizeRes(R.dimen.margin_medium);
		for (int id : new int[] { R.id.title_left, R.id.title_left_two, R.id.title_center, R.id.title_right }) {
			// The 0.5 px tolerance allows for rounding between integer pixel sizes and float text
			// sizes.
			assertEquals(px, ((TextView) host.findViewById(id)).getTextSize(), 0.5f);
		}

		AttributeSet sizes = Robolectric.buildAttributeSet().addAttribute(R.attr.selectedTextSize, "20sp")
				.addAttribute(R.attr.normalTextSize, "14sp").build();
		// With the default font scale, scaledDensity at xhdpi is 2, so 20sp must come out at 40 px
		// and 14sp at 28 px.
		float sp = host.getResources().getDisplayMetrics().scaledDensity;
		CustomTabBar tabs = new CustomTabBar(host, sizes);
		tabs.setTabTitles(titles("报价", "详情"));
		// The second tab is not selected, so it takes normalTextSize.
		assertEquals(14 * sp, ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(1)).getTextSize(), 0.5f);
		CustomScrollTabBar scrollTabs = new CustomScrollTabBar(host, sizes);
		scrollTabs.setTabTitles(titles("水电", "泥瓦"));
		ViewGroup row = scrollTabs.findViewById(R.id.view_scroll_bar_lay);
		// The first tab starts out selected and takes selectedTextSize, while the second keeps the
		// normal size.
		assertEquals(20 * sp, ((TextView) row.getChildAt(0)).getTextSize(), 0.5f);
		assertEquals(14 * sp, ((TextView) row.getChildAt(1)).getTextSize(), 0.5f);
	}

	// built in code: the tab bar's indicator is a thin bar before any title, a shorter title list drops a
	// selection past its end, and the switcher holds each of its three states once
	@Test
	public void widgetsBuiltInCodeHoldTheirParts() {
		Activity host = host();
		CustomTabBar tabs = new CustomTabBar(host);
		View indicator = tabs.getChildAt(1);
		// The indicator is 3 dp, converted by density and rounded, which gives 6 px at a density
		// of 2.
		assertEquals(Math.round(3 * host.getResources().getDisplayMetrics().density), indicator.getLayoutParams().height);
		tabs.setTabTitles(titles("一", "二", "三"));
		tabs.selectTab(2);
		tabs.setTabTitles(titles("一", "二"));
		// Index 2 no longer exists once only two titles are set, so the selection must follow the
		// new call and rest at 1.
		tabs.selectTab(1);
		assertEquals(1, tabs.getCurTabIndex());

		assertEquals(3, new ListViewSwitcher(host).getChildCount());
	}

	// a tab chosen before the titles come has the scroll tab bar's indicator under it once laid out
	@Test
	public void scrollTabIndicatorStartsUnderTheChosenTab() {
		Activity host = host();
		CustomScrollTabBar tabs = new CustomScrollTabBar(host);
		// The index is set before any titles exist, so the bar must keep it until the titles come
		// and the tabs are laid out.
		tabs.setCurTabIndex(1);
		tabs.setTabTitles(titles("水电", "泥瓦", "木工"));
		host.setContentView(tabs);
		// Attaching the bar and advancing the looper lets the tabs be laid out and the indicator's
		// animation be set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View chosen = ((ViewGroup) tabs.findViewById(R.id.view_scroll_bar_lay)).getChildAt(1);
		// A left edge above 0 makes the translation check below meaningful, because a translation
		// of 0 would match an unmoved indicator.
		assertTrue(chosen.getLeft() > 0);
		View indicator = tabs.findViewById(R.id.view_scroll_bar_img);
		Animation move = indicator.getAnimation();
		// The animation is set up with the view sizes and sampled at the current animation time.
		// The X translation in the sampled matrix must equal the chosen tab's left edge.
		move.initialize(indicator.getWidth(), indicator.getHeight(), tabs.getWidth(), tabs.getHeight());
		Transformation at = new Transformation();
		move.getTransformation(AnimationUtils.currentAnimationTimeMillis(), at);
		float[] values = new float[9];
		at.getMatrix().getValues(values);
		assertEquals(chosen.getLeft(), values[Matrix.MTRANS_X], 0.5f);
	}

	// a filter group keeps one option selected when a second one is selected by code
	@Test
	public void filterGroupSelectsOneOptionAtATime() {
		ArrayList<ViewStubModel> options = new ArrayList<>();
		for (int id = 1; id <= 3; id++) {
			ViewStubModel option = new ViewStubModel();
			option.id = id;
			option.text = "选项" + id;
			options.add(option);
		}
		FilterItemView group = new FilterItemView(host(), options, 0);
		// selectItem takes an option's id: id 3 is options.get(2), and selecting it must clear id
		// 1's flag.
		group.selectItem(1);
		group.selectItem(3);
		assertFalse(options.get(0).isSelect);
		assertTrue(options.get(2).isSelect);
	}

	// a value put without a commit is written by the later commit
	@Test
	public void preferencePutWithoutCommitIsWrittenOnCommit() {
		PreferenceHelper preferences = PreferenceHelper.getInstance();
		preferences.putDefaultLongNoCommit("lastCheck", 1433000000L);
		preferences.commitDefault();
		// getDefaultLong would return the default 0 if the put had been lost, so reading back the
		// value proves the commit wrote it.
		assertEquals(1433000000L, preferences.getDefaultLong("lastCheck", 0));
	}
}
