package com.sohu.focus.home.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

	@Test
	public void resourcePackagedByAaptIsFoundUnderItsRJavaId() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("安家装饰", app.getString(R.string.app_name));
		assertEquals("com.sohu.focus.home.client", app.getPackageName());
	}
}
