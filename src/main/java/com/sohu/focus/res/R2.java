/*
 * Holds int constants grouped by kind into nested classes for strings, styles, layouts, ids,
 * drawables and colors; there are no methods or state. Each is a static final int set from a
 * literal, which makes it a compile-time constant: javac copies the value into calling code, so
 * changing one means recompiling every user. This is also why the constants can be used as switch
 * case labels.
 */
package com.sohu.focus.res;

/**
 * Final, with only static nested classes, so it is never instantiated or extended.
 */
public final class R2 {

	public final static class StringRes
	{
		public static final int app_name = 2131099648;
		public static final int uprade_cancel = 2131099651;
		public static final int uprade_ok = 2131099650;
		public static final int uprade_tips = 2131099649;
	}

	public final static class Style
	{
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
		public static final int ProgressBar_Mini = 2131165186;
	}

	public final static class Layout
	{
		public static final int upgrade_dialog = 2130903139;
	}

	public final static class Id
	{
		public static final int lib_pb = 2131362256;
		public static final int up_titles = 2131362255;
		public static final int upgrade_cancel = 2131362259;
		public static final int upgrade_content = 2131362257;
		public static final int upgrade_ok = 2131362258;
	}

	public final static class Drawable
	{
		public static final int lib_progressbar = 2130837562;
		public static final int lib_shape_blue = 2130837563;
		public static final int lib_shape_gray = 2130837564;
		public static final int lib_shape_while = 2130837565;
	}

	/**
	 * Entries are listed by name, not by value, so the values are not in ascending order; no shown
	 * code depends on that order.
	 */
	public final static class Color
	{

		public static final int blue = 2131034114;
		public static final int bg_line = 2131034116;
		public static final int black = 2131034118;
		public static final int fxb_bg_gray_light = 2131034126;
		public static final int fxb_blue = 2131034124;
		public static final int fxb_line_gray = 2131034120;
		public static final int fxb_text_back = 2131034121;
		public static final int fxb_text_gray = 2131034119;
		public static final int fxb_text_red = 2131034122;
		public static final int fxb_text_red_light = 2131034123;
		public static final int fxb_white = 2131034125;
		public static final int gray = 2131034115;
		public static final int text_comm = 2131034117;
		public static final int transparent = 2131034112;
		public static final int white = 2131034113;
	}

}
