/*
 * Fetches the game contract with a GET to open/sdk/contract and hands the outcome to the callback
 * fixed at construction. getContract sends an empty parameter map through the ResponseRepository,
 * passing a ContractInfoHandler along with the callback. The ContractInfo result is posted to
 * mMainThread, where success receives the contract and fail receives the error message.
 * getContract issues the request itself, and run() does no work.
 */
package com.fenmetix.libopensdk.ui.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.ContractInfo;
import com.fenmetix.libopensdk.ui.domain.interactors.GameContractInteractor;

import java.util.HashMap;
import java.util.Map;

public class GameContractInteractorImpl extends AbstractInteractor implements GameContractInteractor {
    /**
     * Set once in the constructor and shared by every getContract call, so each response goes to
     * the same callback.
     */
    private Callback mCallback;
    private ResponseRepository responseRepository;

    public GameContractInteractorImpl(Executor mThreadExecutor, MainThread mMainThread,Callback mCallback, ResponseRepository repository) {
        super(mThreadExecutor, mMainThread);
        this.responseRepository=repository;
        this.mCallback=mCallback;
    }

    @Override
    public void getContract() {
        Map<String, Object> params = new HashMap<>();
        responseRepository.doGet("open/sdk/contract", params, new ConnectApi.Callback<ContractInfo>() {
            @Override
            public void onResponse(final ContractInfo info) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if(info.isOk()){
                            mCallback.success(info.getContract());
                        }else{
                            mCallback.fail(info.getErrorMsg());
                        }
                    }
                });
            }
        }, new ContractInfoHandler());
    }

    @Override
    public void run() {

    }
}
