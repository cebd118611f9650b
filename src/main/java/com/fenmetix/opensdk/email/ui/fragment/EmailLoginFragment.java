/*
 * Email login page: it inflates its layout, wires each control to a private handler, and hands the
 * typed email and password to a LoginPresenter that runs on the shared thread executor and reports
 * back through this view. Moving to registration or password reset is done by posting a
 * FragmentEvent naming the target fragment class on the shared bus rather than opening it here,
 * while back pops this fragment off the stack. The registration link is shown only when the server
 * config lists account registration, and the eye icon toggles password masking.
 */
package com.fenmetix.opensdk.email.ui.fragment;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.email.presenter.LoginPresenter;
import com.fenmetix.opensdk.email.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.email.ui.EmailLoginView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class EmailLoginFragment extends BaseFragment implements EmailLoginView {

    private EditText emailText;
    private EditText passwordText;
    private ImageView showPasswordView;
    /**
     * Starts false to match the masked password field, so the first tap on the eye icon reveals
     * the text.
     */
    private boolean showPassword = false;
    private LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_email_login_activity");

        emailText = (EditText) findView("edit_email");
        passwordText = (EditText) findView("edit_password");

        Button loginButton = (Button) findView("login");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // The presenter takes the background executor, the main-thread handle and this view, so
        // its results come back through the EmailLoginView callbacks below.
        presenter = new LoginPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());

        LinearLayout register = (LinearLayout) findView("register");
        // INVISIBLE rather than GONE keeps the link's space in the layout, so the surrounding
        // controls do not shift when account registration is not in the configured register types.
        if (!DataManager.getInstance().getConfigInfo().getRegisterTypes().contains("account_register")) {
            register.setVisibility(View.INVISIBLE);
        }

        TextView textRegister = (TextView) findView("text_register");
        textRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        TextView textForgetPassword = (TextView) findView("text_forget_password");
        textForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        ImageView back = (ImageView) findView("back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        showPasswordView = (ImageView) findView("show_password_view");
        showPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPassword();
            }
        });

        return rootView;
    }

    /**
     * Passes the raw field text to the presenter without trimming or checking it here, so empty
     * input also reaches the presenter.
     */
    private void login() {
        String email = emailText.getText().toString();
        String password = passwordText.getText().toString();

        presenter.login(email, password);
    }

    /**
     * Posts the target class on the bus so whatever hosts the fragments decides how to show the
     * registration page.
     */
    private void register() {
        FragmentEvent event = new FragmentEvent(EmailRegisterFragment.class);
        BusProvider.getInstance().post(event);
    }

    private void forgetPassword() {
        FragmentEvent event = new FragmentEvent(ForgetPasswordFragment.class);
        BusProvider.getInstance().post(event);
    }

    private void back() {
        popBackStack();
    }

    /**
     * Flips between the masking transformation and HideReturnsTransformationMethod, which shows
     * the text in plain form, and swaps the eye drawable to match; the flag is updated in both
     * branches so repeated taps keep alternating.
     */
    private void showPassword() {
        if (showPassword) {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPassword = false;
            showPasswordView.setImageResource(AndroidUtil.getDrawableIdentifier(getActivity(), "opensdk_close_eye"));
        } else {
            showPassword = true;
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPasswordView.setImageResource(AndroidUtil.getDrawableIdentifier(getActivity(), "opensdk_open_eye"));
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void close() {

    }

    @Override
    public void closePage() {

    }
}
