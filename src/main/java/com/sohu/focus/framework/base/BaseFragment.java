/*
 * Extends the support Fragment and adds no members, so it behaves like it.
 */
package com.sohu.focus.framework.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
