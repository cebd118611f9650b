/*
 * Shows the game contract text. On creation the fragment asks the presenter for the contract, and
 * `onSuccess` puts the returned string into the text view. Progress callbacks map to the base
 * fragment's loading dialog, and the close icon pops the fragment off the back stack.
 */
package com.fenmetix.opensdk.email.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.opensdk.email.presenter.GameContractPresenter;
import com.fenmetix.opensdk.email.presenter.impl.GameContractPresenterImpl;
import com.fenmetix.opensdk.email.ui.GameContractView;

public class GameContractFragment extends BaseFragment implements GameContractView {

    private GameContractPresenter presenter;
    private TextView contractView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_game_contract_activity");
        presenter = new GameContractPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);
        ImageView close = (ImageView) findView("close_game_contract");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        contractView = (TextView) findView("textview_game_contract");
        // The request goes out only after `contractView` is assigned, so `onSuccess` always has a
        // view to fill.
        presenter.requestContract();
        return rootView;
    }

    @Override
    public void closePage() {
        popBackStack();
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
}
