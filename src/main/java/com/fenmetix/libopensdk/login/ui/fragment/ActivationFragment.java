/*
 * Shows an activation-code page and hands the typed code to an ActivationCodePresenter, which
 * answers through the ActivationCodeView callbacks this fragment implements. The presenter gets
 * the shared thread executor, the main-thread handle, a new resource repository and this fragment
 * as its view. Progress calls map to the base loading dialog. Success posts a LoginEvent of type
 * "SdkLogin" and closes the page, while failure only shows a toast and leaves the page open for
 * another try.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.presenter.ActivationCodePresenter;
import com.fenmetix.libopensdk.login.presenter.impl.ActivationCodePresenterImpl;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;
import com.fenmetix.libopensdk.ui.UIManager;

public class ActivationFragment extends BaseFragment implements ActivationCodeView {

    private ActivationCodePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_activation_page");

        // Created on each view creation and before the listeners below, so a click always finds a
        // presenter bound to this fragment.
        presenter = new ActivationCodePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                new ResourceRepositoryImpl(),
                ActivationFragment.this);

        final EditText code = (EditText) findView("code");
        Button okBtn = (Button) findView("ok");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and passed on untrimmed; an empty field reaches
                // the presenter as an empty string.
                String text = code.getText().toString();
                activate(text);
            }
        });
        ImageView closeImgView = (ImageView) findView("close");
        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        return rootView;
    }

    private void activate(String code) {
        presenter.bind(code);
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
    public void onSuccess(String s) {
        // The success value is not used; the event is posted before finish(), so it is on the bus
        // before the page closes.
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setLoginType("SdkLogin");
        BusProvider.getInstance().post(loginEvent);
        finish();
    }

    @Override
    public void onFail(String msg) {
        UIManager.getInstance().showCustomToast(msg);
    }

    @Override
    public void closePage() {
    }

    @Override
    public boolean onBackPressed() {
        // Returns true and does nothing else; only the close button or a successful activation
        // calls finish().
        return true;
    }
}
