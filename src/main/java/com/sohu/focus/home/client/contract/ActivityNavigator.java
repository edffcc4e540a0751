package com.sohu.focus.home.client.contract;

/**
 * The Navigator contract as implemented by navigation.BaseNavigator over a Context.
 */
public interface ActivityNavigator extends Navigator {
}
