/*
 * Fetches contract content. getContract sends a GET to open/sdk/contract with no parameters, and
 * ContractInfoHandler parses the reply into a ContractInfo. The result is posted through
 * mMainThread and passed on either as success with the contract or as fail with the error message.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ContractInfo;
import com.fenmetix.opensdk.email.domain.interactors.GameContractInteractor;

import java.util.HashMap;
import java.util.Map;

public class GameContractInteractorImpl extends AbstractInteractor implements GameContractInteractor {

    private ResponseRepository responseRepository;

    private Interactor.Callback mCallback;

    public GameContractInteractorImpl(Executor executor, MainThread mainThread, Interactor.Callback callback, ResponseRepository responseRepository) {
        super(executor, mainThread);
        this.responseRepository = responseRepository;
        this.mCallback = callback;
    }

    @Override
    public void run() {

    }

    @Override
    public void getContract() {
        Map<String, Object> map = new HashMap<>();
        // The empty map is sent as it is, without the OpenSDKUtil.transform step that the other
        // requests apply.
        responseRepository.doGet("open/sdk/contract", map, new ConnectApi.Callback<ContractInfo>() {
            @Override
            public void onResponse(final ContractInfo data) {
                // The callback runs from mMainThread, not from the thread that delivered the
                // response.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data.isOk()) {
                            // Unlike the password request, success here carries a payload: the
                            // contract returned by the server.
                            mCallback.success(data.getContract());
                        } else {
                            mCallback.fail(data.getErrorMsg());
                        }
                    }
                });
            }
        }, new ContractInfoHandler());
    }
}
