/*
 * Activity that lists login methods as QuickLoginButtonWidget buttons inside the container
 * "more_login_type". Each button's tag holds its login type. Tapping a button posts a LoginEvent
 * with that type on the bus and then finishes the activity. genLoginUI finds its container by id,
 * so it needs the content view to be in place first.
 */
package com.fenmetix.libopensdk.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class MoreLoginTypeActivity extends BaseActivity {

    View.OnClickListener onLoginListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the login type string set by getLoginMethodButton.
            String loginType  = (String) v.getTag();
            LoginEvent tEvent = new LoginEvent();
            tEvent.setLoginType(loginType);
            BusProvider.getInstance().post(tEvent);
            // The event is posted before the activity finishes.
            finish();
        }
    };

    protected void genLoginUI(ArrayList<String> loginMethods) {
        LinearLayout itemLayout = (LinearLayout) findViewById(AndroidUtil.getIdentifier(this, "more_login_type"));
        int count = loginMethods.size();
        // With more than three methods, only the first two get buttons, followed by one tagged
        // "more". For five methods A to E the row is A, B, more. The "more" tag is posted like any
        // other type when tapped.
        if (count > 3) {
            //只展示三个
            getLoginMethodButton(itemLayout, loginMethods.get(0));
            getLoginMethodButton(itemLayout, loginMethods.get(1));
            getLoginMethodButton(itemLayout, "more");
        }else{
            // Here count is at most 3, so the loop runs once at i = 0 and adds one button per
            // method. A count of 0 adds nothing.
            for (int i = 0; i < count; i += 3) {
                getLoginMethodButton(itemLayout,  loginMethods.get(i));
                if (i + 1 < count) {
                    getLoginMethodButton(itemLayout, loginMethods.get(i + 1));
                }
                if (i + 2 < count) {
                    getLoginMethodButton(itemLayout, loginMethods.get(i + 2));
                }
            }
        }
    }

    private void getLoginMethodButton(ViewGroup itemLayout, String loginType) {
        QuickLoginButtonWidget button = new QuickLoginButtonWidget(this);
        LogUtil.d("登录方式是" + loginType);
        button.setTag(loginType);

        // Both resource names come from the lowercased type; for example "Guest" looks up the
        // string and the drawable "opensdk_guest".
        String loginTypeLowercase = loginType.toLowerCase();

        button.setText(AndroidUtil.getStringIdentifier(this, "opensdk_" + loginTypeLowercase));
        button.setIcon(AndroidUtil.getDrawableIdentifier(this, "opensdk_" + loginTypeLowercase));
        button.setOnClickListener(onLoginListener);
        AndroidUtil.getDimenValue(this, "opensdk_login_item_width");
        AndroidUtil.getDimenValue(this, "opensdk_login_item_height");
        // The button keeps the fixed 90 by 100 dp size set in its own constructor; only 5 px of
        // side padding is added here.
        button.setPadding(5, 0, 5, 0);

        itemLayout.addView(button);
    }

    private LinearLayout getLoginItemLayout() {
        // Builds a centered horizontal row with the "open_blueView" colour as background, sized
        // from the opensdk_login_item_width and opensdk_login_item_height dimensions.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(AndroidUtil.getColorIdentifier(this, "open_blueView"));
        layout.setGravity(Gravity.CENTER);
        int layoutwidth = (int) AndroidUtil.getDimenValue(this, "opensdk_login_item_width");
        int layoutHeight = (int) AndroidUtil.getDimenValue(this, "opensdk_login_item_height");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutwidth, layoutHeight);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return layout;
    }

}
