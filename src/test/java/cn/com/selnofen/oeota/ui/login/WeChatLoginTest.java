/*
 * Tests WeChat login on the login page and LoginFragment's static helpers that save and load a
 * WeChat token in shared preferences. The first test shows the privacy check is applied before the
 * check for the WeChat app, and both WeChat entry points report it missing when no WeChat app is
 * present. The second test round-trips every token field and confirms that the token's own openid
 * does not replace the phone login's "openid" entry.
 */
package cn.com.selnofen.oeota.ui.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.bean.WeiXinToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    @Test
    public void weChatButtonsNeedPrivacyThenTheWeChatApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.rl_login_wechat).performClick();
        ShadowLooper.idleMainLooper();
        // With privacy unaccepted, the WeChat button answers with the unprivacy toast.
        assertEquals(activity.getString(R.string.unprivacy), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.cb_privacy)).setChecked(true);
        activity.findViewById(R.id.rl_login_wechat).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.wechat_no_installed), ShadowToast.getTextOfLatestToast());

        // Clearing recorded toasts ensures the next assertion sees only the toast from
        // iv_other_login_form.
        ShadowToast.reset();
        activity.findViewById(R.id.iv_other_login_form).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenRoundTripsThroughTheSettingsBesideThePhoneOpenid() {
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The phone login's openid is stored first, so any overwrite by the token save would show
        // in the last assertion.
        settings.edit().putString("openid", "phone-openid").commit();
        WeiXinToken token = new WeiXinToken();
        token.setAccess_token("AT");
        token.setRefresh_token("RT");
        // The expiry is kept as a string and must come back unchanged.
        token.setExpires_in("7200");
        token.setOpenid("wx-openid");
        LoginFragment.saveWeiXinToken(settings, token);

        WeiXinToken loaded = LoginFragment.loadWeiXinToken(settings);
        assertEquals("AT", loaded.getAccess_token());
        assertEquals("RT", loaded.getRefresh_token());
        assertEquals("7200", loaded.getExpires_in());
        assertEquals("wx-openid", loaded.getOpenid());
        assertEquals("phone-openid", settings.getString("openid", ""));
    }
}
