/*
 * Holds a fragment class together with the argument Bundle to build it with, so the pager adapter
 * can create the fragment for a position when needed.
 */
package com.soltevel.component.tabhost;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class FragmentDelegate {
    public Bundle arguments;
    public Class<? extends Fragment> fragmentClass;

    public FragmentDelegate(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return this.arguments;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return this.fragmentClass;
    }
}
