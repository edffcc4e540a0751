/*
 * Extends Activity and adds no members, so it behaves exactly like Activity.
 */
package com.sohu.focus.framework.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
