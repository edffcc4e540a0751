package com.sohu.focus.home.client;

/**
 * 权限控制
 */
public final class PermissionContract {

	/**
	 * 与AndroidManifest.xml文件中"permission"的"name"属性一致
	 */
	public static final class PermissionNames {

		/**
		 * 极光推送消息权限
		 */
		public static final String JPUSH_MESSAGE_PERMISSION = "com.sohu.focus.home.client.permission.JPUSH_MESSAGE";

	}

}
