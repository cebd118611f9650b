/*
 * Email registration page that adds a slide-puzzle captcha in front of the register call when the
 * server config supplies a verification picture URL. Text watchers copy the three inputs into
 * fields, and the register button sends those fields to a RegisterPresenter, but only after the
 * captcha has been matched when it is enabled. An ImageLoadPresenter fetches the puzzle image
 * bytes, and receive decodes them with Glide. The first image is held back until the user first
 * taps the slider thumb, which swaps the input form for the captcha panel. Dragging the slider
 * moves the puzzle piece, and releasing it checks the match: a success returns to the form and
 * unlocks registration, while a failure, a refresh tap or a tap on the puzzle requests a new
 * image.
 */
package com.fenmetix.opensdk.email.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.email.presenter.ImageLoadPresenter;
import com.fenmetix.opensdk.email.presenter.RegisterPresenter;
import com.fenmetix.opensdk.email.presenter.impl.ImageLoadPresenterImpl;
import com.fenmetix.opensdk.email.presenter.impl.RegisterPresenterImpl;
import com.fenmetix.opensdk.email.ui.EmailRegisterView;
import com.fenmetix.opensdk.email.ui.ImageLoadView;
import com.fenmetix.opensdk.email.ui.widget.MySeekBar;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class EmailRegisterFragment extends BaseFragment implements EmailRegisterView, ImageLoadView {
    private RegisterPresenter presenter;
    /**
     * These three stay null until the user edits the matching field, since only the text watchers
     * assign them.
     */
    private String email;
    private String password;
    private String confirmPassword;
    private SwipeCaptchaView mSwipeCaptchaView;
    private MySeekBar mSeekBar;
    private TextView seekbarHint;
    /**
     * Set only by captchaMatchSuccess and never cleared, so once the puzzle is solved, later
     * register taps go straight to the presenter.
     */
    private boolean capachaMatched = false;
    /**
     * True until the slider thumb is first tapped; while true, loaded images are stored in
     * initBitmap instead of being shown, and the progress bar is left alone.
     */
    private boolean startLoading = true;
    private ProgressBar loadingBar;
    /**
     * Cleared when the config has no verification picture URL, in which case register skips the
     * captcha check entirely.
     */
    private boolean enableCaptcha = true;
    private RelativeLayout captchaLayout;
    private LinearLayout registerInputLayout;
    /**
     * Holds the image prefetched before the captcha panel is first shown; a later load during that
     * phase replaces it.
     */
    private Bitmap initBitmap;
    private ImageLoadPresenter imageLoadPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(inflater, container, "opensdk_email_register_activity");

        presenter = new RegisterPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());

        // Both presenters get their own repository instance but share the executor and main
        // thread, and this fragment serves as the view for each.
        imageLoadPresenter = new ImageLoadPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());

        EditText emailText = (EditText) findView("edit_email");
        EditText passwordText = (EditText) findView("edit_password");
        EditText confirmPasswordText = ((EditText) findView("edit_confirm_password"));

        emailText.addTextChangedListener(emailWatcher);
        passwordText.addTextChangedListener(passwordWatcher);
        confirmPasswordText.addTextChangedListener(confirmPasswordWatcher);

        TextView contract = (TextView) findView("text_contract");
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayContract();
            }
        });

        Button registerButton = (Button) findView("register");
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        ImageView back = (ImageView) findView("back");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
            }
        });

        ImageView close = (ImageView) findView("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        registerInputLayout = (LinearLayout) findView("register_input_layout");
        seekbarHint = (TextView) findView("seekbar_hint");
        captchaLayout = (RelativeLayout) findView("captcha_layout");
        ImageView refreshView = (ImageView) findView("refresh");
        mSwipeCaptchaView = (SwipeCaptchaView) findView("swipeCaptchaView");
        mSeekBar = (MySeekBar) findView("seekbar");
        loadingBar = (ProgressBar) findView("loading");

        String verificationPictureUrl = DataManager.getInstance().getConfigInfo().getVerificationPictureUrl();

        RelativeLayout seekbarLayout = (RelativeLayout) findView("seekbar_layout");
        // With no picture URL, both the captcha panel and the slider row are removed from layout,
        // and no image is ever requested.
        if (TextUtils.isEmpty(verificationPictureUrl)) {
            enableCaptcha = false;
            captchaLayout.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.GONE);
        }

        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyCaptcha();
            }
        });

        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                // The slider is disabled before the success handling so no further drag can
                // trigger another match check.
                mSeekBar.setEnabled(false);
                captchaMatchSuccess();
            }

            @Override
            public void matchFailed(SwipeCaptchaView view) {
                // Any failed match discards the current puzzle and fetches a new image, and the
                // slider is enabled and reset only once that image is ready.
                Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + view + "]");
                startVerifyCaptcha();
            }
        });
        //验证框点击事件
        mSwipeCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyCaptcha();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is set at the start of each drag so slider progress maps directly to the
                // captcha's swipe value, for example progress 150 moves the piece to swipe value
                // 150.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                // Matching is checked only when the finger lifts, not while dragging.
                mSwipeCaptchaView.matchCaptcha();
            }
        });

        mSeekBar.setOnClickThumbListener(new MySeekBar.OnClickThumbListener() {
            @Override
            public void onClickThumb() {
                // Only the first thumb tap opens the panel; every later tap leaves the current
                // view unchanged because the flag is then false.
                if (startLoading) {
                    showCaptcha();
                }
                startLoading = false;
            }
        });

        // Starts the prefetch while the user is still filling in the form, so the image is usually
        // ready by the first thumb tap.
        if (!TextUtils.isEmpty(verificationPictureUrl)) {
            startVerifyCaptcha();
        }

        return rootView;
    }

    /**
     * Each watcher copies the whole field text after every change, so the fields always hold the
     * latest input.
     */
    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            email = String.valueOf(s.toString());
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            password = String.valueOf(s.toString());
        }
    };

    TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            confirmPassword = String.valueOf(s.toString());
        }
    };

    @Override
    public void showProgress() {
        // Progress calls made before the thumb is first tapped do not show the bar, so the
        // background prefetch stays silent.
        if (!startLoading) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (!startLoading) {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSuccess(String account) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void closePage() {

    }

    /**
     * With captcha enabled and unsolved, the user gets a toast asking them to drag the slider to
     * finish the puzzle, and the presenter is not called.
     */
    private void register() {
        if (enableCaptcha) {
            if (capachaMatched) {
                presenter.register(email, password, confirmPassword);
            } else {
                UIManager.getInstance().showCustomToast("请先拖动滑块完成拼图", true);
            }
        } else {
            presenter.register(email, password, confirmPassword);
        }
    }

    @Override
    public void close() {

    }

    private void gotoLogin() {
        popBackStack();
    }

    private void displayContract() {
        FragmentEvent event = new FragmentEvent(GameContractFragment.class);
        BusProvider.getInstance().post(event);
    }

    private void showCaptcha() {
        registerInputLayout.setVisibility(View.INVISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        // If the prefetch has not finished, the panel opens empty, and receive fills it later
        // because startLoading is false by then.
        if (initBitmap != null) {
            mSwipeCaptchaView.setImageBitmap(initBitmap);
            mSwipeCaptchaView.createCaptcha();
        }
    }

    /**
     * Brings back the input form; it is called after a successful match.
     */
    private void hideCaptcha() {
        registerInputLayout.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 验证通过
     */
    private void captchaMatchSuccess() {
        // Shows a completion hint in the success color and hides the slider, so the captcha cannot
        // be attempted again on this page.
        seekbarHint.setText("完成");
        int id = ResourceUtil.getColor(getActivity(), "seekbar_success_text_color");
        seekbarHint.setTextColor(id);
        mSeekBar.setVisibility(View.INVISIBLE);
        mSwipeCaptchaView.resetCaptcha();
        hideCaptcha();
        capachaMatched = true;
    }

    /**
     * Every captcha refresh path goes through this call, and the result arrives at receive or
     * loadImageFail.
     */
    private void startVerifyCaptcha() {
        imageLoadPresenter.request();
    }

    @Override
    public void receive(byte[] result) {
        // A page that has been closed has no context left to load into.
        if (getContext() == null) {
            return;
        }
        // Decodes the bytes as a bitmap, center-cropped, with corners rounded by a 20-pixel
        // radius.
        Glide.with(this)
                .asBitmap()
                .load(result)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Before the first thumb tap the bitmap is only cached; afterwards it
                        // replaces the puzzle at once and resets the slider to zero.
                        if (startLoading) {
                            initBitmap = bitmap;
                        } else {
                            mSwipeCaptchaView.setImageBitmap(bitmap);
                            mSwipeCaptchaView.createCaptcha();
                            mSeekBar.setEnabled(true);
                            mSeekBar.setProgress(0);
                        }
                    }
                });
    }

    /**
     * A failed download does not fetch again; it rebuilds the puzzle on whatever image the captcha
     * view already holds.
     */
    @Override
    public void loadImageFail(String error) {
        refreshCaptcha();
    }

    /**
     * Creates a new puzzle cut-out and re-enables the slider at position zero, so the user can try
     * again.
     */
    private void refreshCaptcha() {
        mSwipeCaptchaView.createCaptcha();
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress(0);
    }
}
