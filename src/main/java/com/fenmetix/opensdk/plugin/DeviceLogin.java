/*
 * Handles guest login requests from the event bus: a LoginEvent of type temporary starts a
 * DeviceLoginPresenterImpl, with this object as its view.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.opensdk.presenters.impl.DeviceLoginPresenterImpl;
import com.fenmetix.opensdk.ui.DeviceLoginView;

/**
 * 游客登录实现
 */
public class DeviceLogin implements DeviceLoginView {
    /**
     * Matched ignoring case against each event's login type.
     */
    private String loginType = "temporary";

    public DeviceLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        if (loginEvent.getLoginType().equalsIgnoreCase(loginType)) {
            login();
        }
    }

    private void login() {
        // A fresh presenter is built for each request, wired to the shared ThreadExecutor and
        // MainThreadImpl instances.
        new DeviceLoginPresenterImpl(
                ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                this).login();
    }

    /**
     * All the DeviceLoginView callbacks below have empty bodies, so this class itself shows
     * nothing for progress or results.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onFail(String message) {

    }
}
