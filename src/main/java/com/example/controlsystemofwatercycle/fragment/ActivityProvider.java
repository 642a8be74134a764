/*
 * Interface for getting the FragmentActivity that hosts the implementer; MapFragment returns
 * getActivity().
 */
package com.example.controlsystemofwatercycle.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * 酷Activity对象的接口，也是Fragment的最外层接口。
 * 任意实现了该接口的对象，都能获取到所在Activity的对象，
 * 此对象有别于Context对象，不要混淆。
 *
 */
public interface ActivityProvider<T>{
    FragmentActivity getHostActivity ();
}
