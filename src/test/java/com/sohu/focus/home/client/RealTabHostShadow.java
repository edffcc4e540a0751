/*
 * Declares Robolectric shadows for TabHost and TabHost.TabSpec that replace no methods, so calls
 * reach the framework classes' own code wherever these shadows are configured.
 */
package com.sohu.focus.home.client;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run Android's own code under Robolectric: Robolectric's built-in TabHost shadow does not
 * tell the listener that adding the first tab selected it, as Android does and TabsPagerActivity expects.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	/**
	 * TabSpec gets its own empty shadow as well, so its methods also run the framework's code
	 * rather than a built-in shadow's.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
