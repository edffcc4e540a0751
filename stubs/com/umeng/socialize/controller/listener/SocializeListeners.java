// Stand-in for the Umeng social listener holder (SocializeListeners). The app passes no post listener,
// so SnsPostListener carries no members here.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {

	public interface SnsPostListener {
	}
}
