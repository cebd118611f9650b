/*
 * Runs the forgot-password screen, where the user enters an email and, when the config supplies a
 * verification picture URL, must first solve a slider puzzle before `presenter.findPassword` is
 * called. `imageLoadPresenter` fetches the puzzle image as bytes, which arrive in `receive` and
 * are decoded by Glide. Until the slider thumb is first tapped (`startLoading` true), a decoded
 * image is only stored in `initBitmap`; `showCaptcha` later places it in the puzzle view. Dragging
 * the slider moves the puzzle piece, and releasing it asks the view to match. The match callback
 * either records success and returns to the email page, or requests a fresh image.
 */
package com.fenmetix.opensdk.email.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.email.presenter.ForgetPasswordPresenter;
import com.fenmetix.opensdk.email.presenter.ImageLoadPresenter;
import com.fenmetix.opensdk.email.presenter.impl.ForgetPasswordPreseterImpl;
import com.fenmetix.opensdk.email.presenter.impl.ImageLoadPresenterImpl;
import com.fenmetix.opensdk.email.ui.ForgetPasswordView;
import com.fenmetix.opensdk.email.ui.ImageLoadView;
import com.fenmetix.opensdk.email.ui.widget.MySeekBar;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.mcxtzhang.captchalib.SwipeCaptchaView;

public class ForgetPasswordFragment extends BaseFragment implements ForgetPasswordView, ImageLoadView {

    private MySeekBar mSeekBar;
    private TextView seekbarHint;
    private TextView emailHint;
    private SwipeCaptchaView mSwipeCaptchaView;
    private boolean captchaMatched = false;
    private ForgetPasswordPresenter presenter;
    private ImageLoadPresenter imageLoadPresenter;
    private EditText emailView;
    private ProgressBar globalProgress;
    private LinearLayout emailPage;
    private RelativeLayout captchaLayout;
    private ProgressBar loadingBar;
    // true until the captcha page is first opened; images loaded before that are kept in initBitmap
    private boolean startLoading = true;
    private Bitmap initBitmap;
    private RelativeLayout seekbarLayout;
    private boolean enableCaptcha = true;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setContentView(layoutInflater, viewGroup, "opensdk_email_forget_password_activity");
        presenter = new ForgetPasswordPreseterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());
        imageLoadPresenter = new ImageLoadPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());

        globalProgress = (ProgressBar) findView("global_loading");

        emailPage = (LinearLayout) findView("email_page");
        seekbarHint = (TextView) findView("seekbar_hint");
        captchaLayout = (RelativeLayout) findView("captcha_layout");
        loadingBar = (ProgressBar) findView("loading");
        emailView = (EditText) findView("edit_email");
        emailHint = (TextView) findView("email_hint");
        seekbarLayout = (RelativeLayout) findView("seekbar_layout");

        // `TextUtils.isEmpty` is true for null as well as "", so a missing URL disables the
        // captcha. The puzzle and slider rows are hidden, the hint text is swapped, and
        // `sendEmail` stops checking `captchaMatched`.
        String url = DataManager.getInstance().getConfigInfo().getVerificationPictureUrl();
        if (TextUtils.isEmpty(url)) {
            enableCaptcha = false;
            captchaLayout.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.GONE);
            emailHint.setText(AndroidUtil.getStringIdentifier(getActivity(), "forget_password_without_captcha_hint"));
        }

        Button sendBtn = (Button) findView("send");
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        ImageView backBtn = (ImageView) findView("back");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        mSwipeCaptchaView = (SwipeCaptchaView) findView("swipeCaptchaView");
        mSeekBar = (MySeekBar) findView("seekbar");
        ImageView refresh = (ImageView) findView("refresh");
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVerifyCaptcha();
            }
        });

        // A match disables the slider so the solved puzzle cannot be dragged again. A miss
        // requests a new image, and the `receive` path re-enables the slider at progress 0.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
                mSeekBar.setEnabled(false);
                captchaMatchSuccess();
            }

            @Override
            public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
                Log.d("zxt", "matchFailed() called with: swipeCaptchaView = [" + swipeCaptchaView + "]");
                startVerifyCaptcha();
            }
        });

        mSwipeCaptchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The slider's progress is passed straight on as the puzzle's swipe value. For example, if
        // `getMaxSwipeValue` returns 300, dragging to the middle gives progress 150, which moves
        // the piece 150 units.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSwipeCaptchaView.setCurrentSwipeValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The max is read when a drag starts, because the puzzle's swipe range depends on
                // the image currently placed in it.
                mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("zxt", "onStopTrackingTouch() called with: seekBar = [" + seekBar + "]");
                mSwipeCaptchaView.matchCaptcha();
            }
        });
        // Only the first thumb tap opens the puzzle page. `startLoading` is cleared afterwards, so
        // later taps do nothing and later images go straight into the view.
        mSeekBar.setOnClickThumbListener(new MySeekBar.OnClickThumbListener() {
            @Override
            public void onClickThumb() {
                if (startLoading) {
                    showCaptcha();

                }
                startLoading = false;
            }
        });
        // The first image is requested at creation, so it can already be waiting in `initBitmap`
        // when the user first taps the thumb.
        if(!TextUtils.isEmpty(url)) {
            startVerifyCaptcha();
        }
        return rootView;
    }

    /**
     * The puzzle is reset before the field is nulled. `receive` and `refreshCaptcha` check for
     * null, so an image arriving after leaving the page is dropped.
     */
    private void back() {
        mSwipeCaptchaView.resetCaptcha();
        mSwipeCaptchaView = null;
        popBackStack();
    }

    /**
     * With the captcha on, the request is sent only after a successful match; otherwise a toast is
     * shown. The email text is passed on as typed, with no checks here.
     */
    private void sendEmail() {
        if (enableCaptcha) {
            if (captchaMatched) {
                String email = emailView.getText().toString();
                presenter.findPassword(email);
            } else {
                UIManager.getInstance().showCustomToast("请先拖动滑块完成拼图");
            }
        } else {
            String email = emailView.getText().toString();
            presenter.findPassword(email);
        }

    }

    @Override
    public void closePage() {

    }

    /**
     * The puzzle's loading bar reacts only after the puzzle page has been opened, so the
     * background preload at creation shows no spinner.
     */
    @Override
    public void showProgress() {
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

    /**
     * Success closes the page, and the message string is not used.
     */
    @Override
    public void onSuccess(String s) {
        popBackStack();
    }

    @Override
    public void onFail(String s) {

    }

    /**
     * Swaps the email page for the puzzle page. If the preloaded bitmap has already arrived, the
     * puzzle is built from it now; otherwise `onResourceReady` builds it, because `startLoading`
     * is false by then.
     */
    private void showCaptcha() {
        emailPage.setVisibility(View.INVISIBLE);
        captchaLayout.setVisibility(View.VISIBLE);
        if (initBitmap != null) {
            mSwipeCaptchaView.setImageBitmap(initBitmap);
            mSwipeCaptchaView.createCaptcha();
        }

    }

    private void hideCaptcha() {
        emailPage.setVisibility(View.VISIBLE);
        captchaLayout.setVisibility(View.INVISIBLE);
    }

    private void startVerifyCaptcha() {
        imageLoadPresenter.request();
    }

    /**
     * Shows the completion text in the success colour, hides the slider, and returns to the email
     * page. It then sets `captchaMatched`, the flag `sendEmail` checks.
     */
    private void captchaMatchSuccess() {
        seekbarHint.setText("完成");
        int color = ResourceUtil.getColor(getActivity(), "seekbar_success_text_color");
        seekbarHint.setTextColor(color);
        mSeekBar.setVisibility(View.INVISIBLE);
        mSwipeCaptchaView.resetCaptcha();
        hideCaptcha();
        captchaMatched = true;
    }

    @Override
    public void receive(byte[] bitmap) {
        // A page that has been closed has no context left to load into.
        if (getContext() == null) {
            return;
        }
        // The image is centre-cropped and given 20 px rounded corners before it reaches the target
        // below.
        Glide.with(this)
                .asBitmap()
                .load(bitmap)

                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Before the first thumb tap the image is only kept. After that, it
                        // replaces the puzzle image, regenerates the piece and puts the slider
                        // back at 0.
                        if (startLoading) {
                            initBitmap = resource;
                        } else if (mSwipeCaptchaView != null) {
                            mSwipeCaptchaView.setImageBitmap(resource);
                            mSwipeCaptchaView.createCaptcha();
                            mSeekBar.setEnabled(true);
                            mSeekBar.setProgress(0);
                        }

                    }
                });
    }

    @Override
    public void loadImageFail(String msg) {
        refreshCaptcha();
    }

    /**
     * On a failed load, the puzzle is regenerated on whatever image the view already holds, so the
     * user can still retry the drag.
     */
    private void refreshCaptcha() {
        if (mSwipeCaptchaView == null) {
            return;
        }
        mSwipeCaptchaView.createCaptcha();
        mSeekBar.setEnabled(true);
        mSeekBar.setProgress(0);
    }


    /**
     * Toggles the full-screen spinner, which is removed from layout (`GONE`). The puzzle's own bar
     * is only made `INVISIBLE` and keeps its space.
     */
    @Override
    public void showLoading() {
        globalProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        globalProgress.setVisibility(View.GONE);
    }
}
