/*
 * One-method contract in which implementers supply detach, which ends their binding.
 */
package com.example.controlsystemofwatercycle.presenter;

public interface BasePresenter {
    /**
     * 解除绑定
     */
    void detach();
}
