/*
 * Extends Application and adds no members, so it behaves like Application.
 */
package com.sohu.focus.framework.base;

import android.app.Application;

public class BaseApplication extends Application {
}
