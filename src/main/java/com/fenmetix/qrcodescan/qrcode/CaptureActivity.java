/*
 * Full-screen QR scanner screen built on the zxing CaptureActivity base. It decodes only QR codes
 * in continuous mode and hands the first decoded text to ScanPresenterImpl. When asked for login
 * confirmation, it pauses the camera and swaps the preview for the LoginConfirm panel, whose
 * buttons call back into login or cancel. Success or failure shows a toast and closes the screen.
 */
package com.fenmetix.qrcodescan.qrcode;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmetix.qrcodescan.presenter.impl.ScanPresenterImpl;
import com.fenmetix.qrcodescan.qrcode.view.LoginConfirm;
import com.fenmetix.qrcodescan.utils.AndroidUtil;
import com.fenmetix.qrcodescan.utils.ContextManager;
import com.fenmetix.qrcodescan.utils.ToastUtil;
import com.king.zxing.DecodeFormatManager;

/**
 * 二维码扫描界面
 */
public class CaptureActivity extends com.king.zxing.CaptureActivity implements MainView, LoginConfirm.CallBack {

    private SurfaceView mSurfaceView;
    private RelativeLayout qrcodeLayout;
    private LoginConfirm loginView;
    private ImageView closeQRCode;
    private ScanPresenterImpl presenter;
    /**
     * Latch set by the first decoded result; because continuous scanning keeps delivering results,
     * later ones are dropped until cancel clears it.
     */
    private boolean isGetResult;

    @Override
    public int getLayoutId() {
        return AndroidUtil.getLayoutIdentifier(this, "activity_qr_code");
    }

    @Override
    public int getIvTorchId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stores the application context first, since LoginConfirm.showView later reads it to get
        // the app name.
        ContextManager.getInstance().setContext(getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Views must be found before initParams, which registers this activity as the login
        // panel's callback.
        initView();
        initParams();
        initEventListener();
        //只识别二维码
        getCaptureHelper().decodeFormats(DecodeFormatManager.QR_CODE_FORMATS).vibrate(true)//设置震动
                .continuousScan(true);//设置连扫
    }

    private void initView() {
        mSurfaceView = findViewById(AndroidUtil.getIdentifier(this, "surfaceView"));
        qrcodeLayout = findViewById(AndroidUtil.getIdentifier(this, "qrcode_layout"));
        loginView = findViewById(AndroidUtil.getIdentifier(this, "login_confirm"));
        closeQRCode = findViewById(AndroidUtil.getIdentifier(this, "qr_code_header_close"));
    }

    private void initParams() {
        presenter = new ScanPresenterImpl(this);
        loginView.setCallBack(this);
    }

    private void initEventListener() {
        closeQRCode.setOnClickListener(view -> finish());
    }

    @Override
    public boolean onResultCallback(String result) {
        if (isGetResult)
            return false;

        isGetResult = true;

        presenter.onRequest(result);
        return false;
    }

    @Override
    public void onSuccess(String successText) {
        ToastUtil.showToast(this, successText);
        finish();
        // Zero animations close the screen with no exit transition; onFail does the same after its
        // toast.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onFail(String failText) {
        ToastUtil.showToast(this, failText);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onShowView() {
        // Pauses the camera decoder so no new results arrive while the login panel is shown.
        getCaptureHelper().onPause();
        mSurfaceView.setVisibility(View.INVISIBLE);
        qrcodeLayout.setVisibility(View.INVISIBLE);
        loginView.showView();
    }

    @Override
    public void login() {
        presenter.login();
    }

    @Override
    public void cancel() {
        mSurfaceView.setVisibility(View.VISIBLE);
        qrcodeLayout.setVisibility(View.VISIBLE);
        getCaptureHelper().onResume();
        // Re-arms onResultCallback so the next scanned code is sent again; LoginConfirm has
        // already hidden itself before calling this.
        isGetResult = false;
    }
}
