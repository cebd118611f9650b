/*
 * Loads the contract and privacy documents with GET requests that carry an empty parameter map,
 * and each reply is parsed by its own handler. Each reply is posted to the main thread through
 * mMainThread before the shared Interactor.Callback receives success with the document text or
 * fail with the error message. Both methods report to the same callback, and nothing in the call
 * marks which request a result answers.
 */
package com.fenmetix.libopensdk.login.domain.interactors.impl;

import com.fenmetix.libopensdk.api.ContractInfoHandler;
import com.fenmetix.libopensdk.api.PrivacyInfoHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.login.domain.interactors.GameContractInteractor;
import com.fenmetix.libopensdk.model.ContractInfo;
import com.fenmetix.libopensdk.model.PrivacyInfo;

import java.util.HashMap;

public class GameContractInteractorImpl extends AbstractInteractor implements GameContractInteractor {


    /**
     * Shared by getContract and getPrivacy, and receives every result from both.
     */
    private Interactor.Callback mCallback;
    private ResponseRepository responseRepository;

    public GameContractInteractorImpl(Executor mExecutor, MainThread mainThread,
                                      Interactor.Callback callback,
                                      ResponseRepository responseRepository) {
        super(mExecutor, mainThread);
        this.responseRepository = responseRepository;
        mCallback = callback;
    }

    /**
     * Left empty, because both requests are started directly by their own methods.
     */
    @Override
    public void run() {

    }

    @Override
    public void getContract() {
        responseRepository.doGet("open/sdk/contract", new HashMap<String, Object>(), new ConnectApi.Callback<ContractInfo>() {
            @Override
            public void onResponse(final ContractInfo contractInfo) {
                // The outcome is handed to the main thread here, whereas
                // ActivationCodeInteractorImpl and QuickLoginInteractorImpl call their callbacks
                // straight from the network callback.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any reply that is not isOk, whatever the cause, goes to fail with its
                        // error message.
                        if (contractInfo.isOk()) {
                            mCallback.success(contractInfo.getContract());
                        } else {
                            mCallback.fail(contractInfo.getErrorMsg());
                        }

                    }
                });
            }
        }, new ContractInfoHandler());
    }

    @Override
    public void getPrivacy() {
        responseRepository.doGet("open/sdk/privacy", new HashMap<String, Object>(), new ConnectApi.Callback<PrivacyInfo>() {
            @Override
            public void onResponse(final PrivacyInfo privacyInfo) {
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (privacyInfo.isOk()) {
                            // The privacy reply is also read through getContract, in the same way
                            // as the contract reply.
                            mCallback.success(privacyInfo.getContract());
                        } else {
                            mCallback.fail(privacyInfo.getErrorMsg());
                        }

                    }
                });
            }
        }, new PrivacyInfoHandler());
    }

}
