/*
 * Carries out navigation for a support-library Fragment. Fragment moves open a fresh transaction
 * on the fragment's own FragmentManager and commit it at once. Activity moves build an Intent that
 * carries the caller's Bundle under the shared "intentData" extra key. Results and finishing act
 * on the host activity.
 */
package com.sohu.focus.home.client.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator extends BaseNavigator {
    private Fragment fragment;

    public FragmentNavigator(Fragment fragment) {
        // The fragment should already be attached, since getActivity() returns null before
        // attachment and that activity is handed to the base navigator.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    private FragmentTransaction beginTransaction() {
        return fragment.getFragmentManager().beginTransaction();
    }

    /**
     * 跳转到fragment页面
     *
     * @param fragment
     * @param backStack
     */
    @Override
    public void startFragment(int id, Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = beginTransaction();
        transaction.add(id, fragment);
        if (backStack) {
            // A null back-stack name still lets the Back button reverse this transaction.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 替换fragment页面
     *
     * @param fragment
     * @param backStack
     */
    @Override
    public void replaceFragment(int id, Fragment fragment, boolean backStack) {
        FragmentTransaction transaction = beginTransaction();
        transaction.replace(id, fragment);
        if (backStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 跳转到activity带request结果
     *
     * @param cls
     * @param bundle
     * @param requestCode
     */
    @Override
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        // Receiving screens read the bundle back under this same key.
        intent.putExtra("intentData", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 替换activity返回结果
     *
     * @param cls
     * @param bundle
     * @param resultCode
     */
    @Override
    public void replaceActivityForResult(Class<?> cls, Bundle bundle, int resultCode) {
        Intent intent = new Intent();
        if (cls != null) {
            intent.setClass(fragment.getActivity(), cls);
        }
        intent.putExtra("intentData", bundle);
        // The result must be set before finish() so the calling activity receives this intent.
        fragment.getActivity().setResult(resultCode, intent);
        fragment.getActivity().finish();
    }

    @Override
    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (cls != null) {
            intent.setClass(fragment.getActivity(), cls);
            // The bundle is attached only when a target class is given.
            intent.putExtra("intentData", bundle);
        }
        fragment.getActivity().startActivity(intent);
    }

}
