/*
 * Adds access to the Fragment object itself to the host activity lookup; MapFragment returns
 * itself here.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.support.v4.app.Fragment;

/**
 * 该接口用来提供Fragment对象，
 * 它依赖于 ActivityProvider
 *
 */
public interface FragmentProvider<T> extends ActivityProvider {
    Fragment getFragment();
}
