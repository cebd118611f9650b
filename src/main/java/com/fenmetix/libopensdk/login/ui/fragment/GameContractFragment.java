/*
 * Shows the user agreement text loaded by a GameContractPresenter. onCreateView builds the
 * presenter with this fragment as its view and calls requestContract at once. The presenter
 * answers through the GameContractView callbacks: progress maps to the base loading dialog,
 * success places the text, and closePage closes the page. The back arrow pops the back stack.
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

public class GameContractFragment extends BaseFragment implements GameContractView {

    private GameContractPresenter presenter;
    private TextView contractView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_game_contract_activity");

        presenter = new GameContractPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                GameContractFragment.this);

        ImageView back = (ImageView) findView("back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });

        contractView = (TextView) findView("textview_game_contract");

        // Must stay after contractView is found, since onSuccess writes to that field.
        presenter.requestContract();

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
        // The text replaces the view's whole content; onFail leaves the view as the layout shows
        // it.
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
