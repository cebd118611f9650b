/*
 * Shows the privacy policy text through the same GameContractPresenter and GameContractView pair
 * used for the user agreement, but with its own layout and requestPrivacy. The presenter is built
 * in onCreateView with this fragment as its view, so results come back through onSuccess, onFail,
 * the progress calls and closePage. Back pops the back stack.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.login.presenter.GameContractPresenter;
import com.fenmetix.libopensdk.login.presenter.impl.GameContractPresenterImpl;
import com.fenmetix.libopensdk.login.ui.GameContractView;

public class GamePrivacyFragment extends BaseFragment implements GameContractView  {

    private GameContractPresenter presenter;
    private TextView contractView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_game_privacy_activity");

        presenter = new GameContractPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                GamePrivacyFragment.this);

        ImageView back = (ImageView) findView("back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        // The layout reuses the contract text view id, and onSuccess fills it with the privacy
        // text.
        contractView = (TextView) findView("textview_game_contract");

        // Requested only after contractView is set, since a result written through onSuccess needs
        // it.
        presenter.requestPrivacy();

        return rootView;
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String contract) {
        contractView.setText(contract);
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void closePage() {
        close();
    }
}
