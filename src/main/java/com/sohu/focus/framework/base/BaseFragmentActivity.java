/*
 * Extends FragmentActivity and adds no members, so it behaves like FragmentActivity.
 */
package com.sohu.focus.framework.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
