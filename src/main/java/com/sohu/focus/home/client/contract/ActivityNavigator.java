package com.sohu.focus.home.client.contract;

/**
 * The Navigator contract as implemented by navigation.ActivityNavigator2 over a Context.
 */
public interface ActivityNavigator extends Navigator {
}
