/*
 * Runs the login screen: phone sign-in by a four-digit SMS code, sign-in through the WeChat app,
 * and links to the agreement pages. The send button checks the number and the SMSCountLimit caps,
 * then sends a locally drawn code. On success it starts a one-minute countdown and stamps
 * sendsms_time. The login button registers the phone only while that stamp is under five minutes
 * old and the typed code matches. The static WeChat helpers swap an auth code for a token, save it
 * to SharedPreferences under keys that loadWeiXinToken reads back, fetch the profile and refresh
 * the token.
 */
package cn.com.selnofen.oeota.ui.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.bean.WeiXinInfo;
import cn.com.selnofen.oeota.bean.WeiXinToken;
import cn.com.selnofen.oeota.databinding.FragmentLoginBinding;
import cn.com.selnofen.oeota.utils.RegexMatchUtil;
import cn.com.selnofen.oeota.utils.httputil;
import cn.com.selnofen.oeota.wx.net.HTTPCaller;
import cn.com.selnofen.oeota.wx.net.RequestDataCallback;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Objects;

@SuppressLint("SetTextI18n")
@SuppressWarnings("unused")
public class LoginFragment extends Fragment {
    /**
     * Holds the profile fields. Each defaults to an empty string rather than null.
     */
    public static class WXInfo {
        public String wxopenid = "";
        public String imageurl = "";
        public String name = "";
    }
    static final String TAG = "TAG Loginfragment";
    /**
     * Set in onAttach and cleared in onDetach, so the click handlers and the register callback
     * that switch pages assume the fragment is attached.
     */
    private FragmentSwitcher fragmentSwitcher;
    public static int loginFailure = 0;
    /**
     * Non-null while a countdown runs, which is how ObtainSendSMS avoids starting a second timer;
     * onFinish sets it back to null.
     */
    private CountDownTimer mcountdowntimer;
    /**
     * Drawn again for each send that SMSCountLimit allows, in the range 0 to 9999, and always
     * compared in zero-padded four-digit form.
     */
    private int verification_code;
    public static final int IMAGE_SIZE = 32768;
    private IWXAPI wxAPI;

    private boolean passwordvisible = false;
    private boolean phonecorrect = false;
    private boolean pswcorrect = false;
    boolean change_login_form = false;
    /**
     * Zero means no SMS has been sent successfully by this instance. It is set only in the send
     * success callback and read by both the login expiry check and SMSCountLimit.
     */
    long sendsms_time = 0L;
    FragmentLoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the root is returned at the end of this
        // method.
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // The same registered API object serves the installed check and sendReq in the WeChat
        // click handlers below.
        wxAPI = WXAPIFactory.createWXAPI(MainActivity.mContext, Constant.wechat.WECHAT_APPID, true);
        wxAPI.registerApp(Constant.wechat.WECHAT_APPID);
         binding.btnSendsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号非空
                if (binding.cetPhone.getText().toString().isEmpty()) {
                    MainActivity.toast_short("请输入手机号");
                    return;
                }
                // 手机号码有误
                if (!RegexMatchUtil.is86Mobile(binding.cetPhone.getText().toString())) {
                    MainActivity.toast_short("手机号有误，请重新输入");
                    return;
                }
                // The network flag is checked before SMSCountLimit, so a tap while offline neither
                // counts toward the daily quota nor replaces the code.
                if (MainActivity.NetWork) {
                    // SMSCountLimit both checks and records a send, so it must run before a new
                    // code is drawn.
                    if (SMSCountLimit())
                        return;
                    // A new code only once a new SMS is allowed, so a refused tap keeps the sent one.
                    SecureRandom random = new SecureRandom();
                    // For example, a draw of 42 is sent and later expected as "0042".
                    verification_code = random.nextInt(10000);
                    // Focus is cleared through the main handler, so the view change runs on that
                    // handler's thread.
                    MainActivity.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.cetPhone.clearFocus();
                        }
                    });
                    httputil.iam_send_verify(binding.cetPhone.getText().toString(),
                            String.format("%04d", verification_code),MainActivity.g_APP_settings,  new httputil.httpCallback() {
                        @Override
                        public void onSuccess(String succMsg) {
                            // The countdown starts before the timestamp is set. Both happen only
                            // after the server accepts the send, so a failed request leaves the
                            // old code and timestamp in place.
                            ObtainSendSMS();
                            sendsms_time = System.currentTimeMillis();
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            Log.e(TAG, "onFailure: error " + errorMsg);
                            MainActivity.toast_short(errorMsg);
                        }
                    });
                } else {
                    MainActivity.toast_short("请检查网络!");
                }
            }
        });
         binding.btnLoginPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every phone login path is gated by the privacy checkbox; when it is unchecked,
                // only the long toast is shown.
                if (binding.cbPrivacy.isChecked()) {
                    if (binding.cetPhone.getText().toString().isEmpty()) {
                        MainActivity.toast_short("请输入手机号");
                        return;
                    }
                    // 手机号码有误
                    if (!RegexMatchUtil.is86Mobile(binding.cetPhone.getText().toString())) {
                        MainActivity.toast_short("手机号有误，请重新输入");
                        return;
                    }
                    // 验证码接口触发时间大于5分钟
                    if (System.currentTimeMillis()- sendsms_time > 5*60000L) {
                        MainActivity.toast_short("短信已失效，请重新发送验证码");
                        return;
                    }
                    // 核对验证码的正确性，与短信中发送的四位格式一致
                    if (!String.format("%04d", verification_code).contentEquals(Objects.requireNonNull(binding.cetVerifyCode.getText()))) {
                        MainActivity.toast_short("验证码有无误,请重新输入！");
                        return;
                    }
                    if (MainActivity.NetWork) {
                        MainActivity.clearFocusAndHideKeyBoard();
                        // 手机注册过程
                        httputil.iam_register(binding.cetPhone.getText().toString(), MainActivity.g_APP_settings, new httputil.httpCallback() {
                            @Override
                            public void onSuccess(String succMsg) {
                                // tpms openid使用短信模式的openid值
                                MainActivity.g_APP_editor.putString("openid", succMsg).commit();
                                // commit writes synchronously, so the phone is on disk before the
                                // switch to the data page.
                                MainActivity.g_APP_editor.putString("phone",
                                   binding.cetPhone.getText().toString()).commit();
                                //  1  登录情况下，数据界面可以进入
                                MainActivity.fragmentClicked[0] = true;
                                MainActivity.tpms_status = MainActivity.fragment_tpms;
                                fragmentSwitcher.switchFragment(MainActivity.fragment_tpms, false, null, false);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                MainActivity.toast_short(errorMsg);
                            }
                        });
                    } else {
                        MainActivity.toast_short("请检查网络!");
                    }
                } else {
                    // Same privacy refusal as the WeChat button, shown against the hosting
                    // activity.
                    Toast.makeText(requireActivity(), getString(R.string.unprivacy),Toast.LENGTH_LONG).show();
                }
            }
        });
        binding.rlLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clearFocusAndHideKeyBoard();
                if (binding.cbPrivacy.isChecked()) {
                    // Checked before building the request, since sendReq needs the app present.
                    if (!wxAPI.isWXAppInstalled()) {
                        Toast.makeText(MainActivity.mContext, getString(R.string.wechat_no_installed), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    // The userinfo scope is what lets getWeiXinUserInfo later read the nickname
                    // and avatar with the resulting token.
                    req.scope = "snsapi_userinfo";
                    // The current time is sent as the OAuth state value, which WeChat echoes back
                    // with its response.
                    req.state = String.valueOf(System.currentTimeMillis());
                    boolean result = wxAPI.sendReq(req); //The result here is just for debugging purposes
                    Log.e(TAG, "onClick: result " + result);
                } else {  // 隐私协议未选定
                    Toast.makeText(requireActivity(), getString(R.string.unprivacy), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The agreement links work whether or not the privacy box is checked; each only clears
        // focus and switches page.
        binding.tvPrivacy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clearFocusAndHideKeyBoard();
                fragmentSwitcher.switchFragment(MainActivity.fragment_teleservice, false, null, false);
            }
        });
        binding.tvPrivacy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clearFocusAndHideKeyBoard();
                fragmentSwitcher.switchFragment(MainActivity.fragment_useragree, false, null, false);
            }
        });
        binding.tvPrivacy5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.clearFocusAndHideKeyBoard();
                fragmentSwitcher.switchFragment(MainActivity.fragment_privacy, false, null, false);
            }
        });
        // 更换登录界面
         binding.ivOtherLoginForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.cbPrivacy.isChecked()) {
                    MainActivity.clearFocusAndHideKeyBoard();
                    if (!wxAPI.isWXAppInstalled()) {
                        Toast.makeText(MainActivity.mContext, "微信未安装", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {  // 隐私协议未选定
                    Toast.makeText(MainActivity.mContext, getString(R.string.unprivacy), Toast.LENGTH_LONG).show();
                }
            }
        });
        return binding.getRoot();
    }

    /**
     * Starts a 60-second countdown on the send label and hides the send button until the countdown
     * ends. A call while one is already running does nothing.
     */
    private void ObtainSendSMS() {
        if (mcountdowntimer != null)
            return;
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.btnSendsms.setVisibility(View.INVISIBLE);
                binding.tvSendsms.setTextColor(Color.BLACK);
                // Sixty seconds in total with one-second ticks; it is built inside the posted
                // runnable so the timer and the view updates share the handler's thread.
                mcountdowntimer = new CountDownTimer(1000 * 60, 1000L) {
                    @Override
                    public void onTick(long millisLeft) {
                        // Integer division drops the fraction, e.g. 59400 ms left shows "59 s".
                        binding.tvSendsms.setText(millisLeft / 1000 + " s");
                    }

                    @Override
                    public void onFinish() {
                        // Cleared first so that the next successful send can start a fresh timer.
                        mcountdowntimer = null;
                        binding.tvSendsms.setText(R.string.btn_getverify);
                        binding.tvSendsms.setTextColor(Color.WHITE);
                        binding.btnSendsms.setVisibility(View.VISIBLE);
                    }
                };
                mcountdowntimer.start();
            }
        });

    }

    /**
     * Exchanges a WeChat auth code for an access token. On success it saves the token, starts the
     * profile request and reports success. A null response or a non-zero errcode reports failure,
     * and nothing is saved.
     */
    public static void WX_getAccessToken(String code, AccessTokenCallback callback) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Constant.wechat.WECHAT_APPID
                + "&secret=" + Constant.wechat.WECHAT_SECRET
                + "&code=" + code
                + "&grant_type=authorization_code";

      HTTPCaller.getInstance().get(WeiXinToken.class,url,null,new RequestDataCallback<WeiXinToken>(){
            @Override
            public void dataCallback(WeiXinToken obj) {
                if(obj != null) {
                    // An errcode of 0 marks a good token response; any other value goes to
                    // onFailure without saving anything.
                    if (obj.getErrcode() ==0) {
                        Log.e(TAG, "dataCallback: obj getOpenid " + obj.getOpenid());
                        saveWeiXinToken(MainActivity.g_APP_settings, obj);
                        // The profile request is only started here; callback.onSuccess fires
                        // straight away, before the profile arrives.
                        getWeiXinUserInfo( obj);
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } else {
                    Log.e(TAG, "dataCallback: obj is null");
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Writes the four token fields in one batch with apply, which returns before the write reaches
     * disk. The keys must match those read in loadWeiXinToken.
     */
    public static void saveWeiXinToken(SharedPreferences settings,  WeiXinToken weiXinToken) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("access_token", weiXinToken.getAccess_token());
        editor.putString("refresh_token", weiXinToken.getRefresh_token());
        editor.putString("expires_in", weiXinToken.getExpires_in());
        editor.putString("wx_openid", weiXinToken.getOpenid())
                .apply();
    }

    /**
     * Fetches the profile with a saved token. A null response is logged and ignored; otherwise the
     * fields are logged and login_form is stored as 0.
     */
    public static void getWeiXinUserInfo(WeiXinToken weiXinToken) {
        String url = "https://api.weixin.qq.com/sns/userinfo" + "?access_token="
                + weiXinToken.getAccess_token() +
                "&openid=" + weiXinToken.getOpenid() +
                "&expires_in="+ weiXinToken.getExpires_in() +
                "&refresh_token=" + weiXinToken.getRefresh_token();
        HTTPCaller.getInstance().get(WeiXinInfo.class,url,null,new RequestDataCallback<WeiXinInfo>(){
            @Override
            public void dataCallback(WeiXinInfo obj) {
                if (obj == null) {
                    Log.e(TAG, "dataCallback: obj is null");
                    return;
                }
                Log.i(TAG, "头像地址:" + obj.getHeadimgurl());
                Log.i(TAG, "openid :" + obj.getOpenid());
                Log.i(TAG, "昵称:" + obj.getNickname());
                WXInfo wxinfo = new WXInfo();
                wxinfo.wxopenid = obj.getOpenid();
                wxinfo.imageurl = obj.getHeadimgurl();
                wxinfo.name = obj.getNickname();
                MainActivity.g_APP_editor.putInt("login_form", 0).commit();
            }
        });
    }

    /**
     * Rebuilds a token from preferences. Missing entries give null fields, except expires_in,
     * which defaults to "0".
     */
    public static WeiXinToken  loadWeiXinToken(SharedPreferences settings) {
        WeiXinToken weiXinToken = new WeiXinToken();
        weiXinToken.setAccess_token(settings.getString("access_token", null));
        weiXinToken.setRefresh_token(settings.getString("refresh_token", null));
        weiXinToken.setExpires_in(settings.getString("expires_in", "0"));
        weiXinToken.setOpenid(settings.getString("wx_openid", null));
        return weiXinToken;
    }

    /**
     * Asks for a new access token with the stored refresh token. On success it updates the given
     * token object in place and saves the new one. A null response, or one without an access
     * token, reports failure.
     */
    public static void WX_RefreshToken(SharedPreferences settings,  WeiXinToken weiXinToken,RefreshTokenCallback callback) {
        String refreshUrl = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + Constant.wechat.WECHAT_APPID + "&grant_type=refresh_token&refresh_token=" + weiXinToken.getRefresh_token();
        HTTPCaller.getInstance().get(WeiXinToken.class, refreshUrl, null, new RequestDataCallback<WeiXinToken>() {
            @Override
            public void dataCallback(WeiXinToken newToken) {
                // 获取刷新 token 响应数据
                if (newToken != null && newToken.getAccess_token() != null) {
                    // 刷新 token 成功，将新的 access_token 保存或更新到你的应用中
                    weiXinToken.setAccess_token(newToken.getAccess_token());
                    // The caller's object is changed in place, so any code holding it sees the new
                    // values without reloading.
                    weiXinToken.setExpires_in(newToken.getExpires_in());
                    weiXinToken.setRefresh_token(newToken.getRefresh_token());
                    Log.i("WX_RefreshToken", "新的 access_token 已获取");
                    Log.i("WX_RefreshToken", "新的 expires_in: " + newToken.getExpires_in());
                    Log.i("WX_RefreshToken", "新的 refresh_token 已获取");
                    // The response object is what gets saved, so the stored wx_openid comes from
                    // the refresh response, not from the passed token.
                    saveWeiXinToken(settings, newToken);
                    callback.onSuccess();
                } else {
                    // 刷新 token 失败，进行相应的错误处理
                    Log.e("WX_RefreshToken", "刷新 access_token 失败");
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Both callbacks carry no data; the token itself is reached through the saved preferences.
     */
    public interface AccessTokenCallback {
        void onSuccess();
        void onFailure();
    }

    public interface RefreshTokenCallback {
        void onSuccess();
        void onFailure();
    }
    /**
     * Returns true to block a send. It blocks while an earlier code is under five minutes old. It
     * also blocks once a 24-hour window already holds more than ten counted sends. Otherwise it
     * records this send in sms_count.
     */
    boolean SMSCountLimit() {
        // Stored as the window's start millis and a count, separated by one space; an empty string
        // means no window has been recorded yet.
        String old = MainActivity.g_APP_settings.getString("sms_count", "");
        Log.e(TAG, "SMSCountLimit: "+old);
        if (sendsms_time !=0L) {
           int time = (int) (System.currentTimeMillis() - sendsms_time);
           if (time < 5*60*1000) {
               // For example, a send two minutes ago gives time 120000, so totalSeconds is 180 and
               // the toast shows "03:00".
               int totalSeconds = (5 * 60 * 1000 - time)/1000;
               String formattedTime = String.format("%02d:%02d",totalSeconds/60,totalSeconds%60);
               Log.e(TAG, "SMSCountLimit: " + time + "  " + totalSeconds/60 + "  " + totalSeconds%60);
               MainActivity.toast_long("已发送的验证码在" + formattedTime + "内有效");
               return true;
           }
        }
        boolean oneday;
        // On the first send the window starts at now with a count of 1, and the send is allowed.
        if (old.isEmpty()) {
            MainActivity.g_APP_editor.putString("sms_count", Long.toString(System.currentTimeMillis())+" 1").commit();
            return false;
        }  else  oneday = (System.currentTimeMillis() - Long.parseLong(old.split(" ")[0]) < 86400000L);
        // 设定在一天内发送过验证码
        if (oneday)  {
            int count = Integer.parseInt(old.split(" ")[1]);
            // The stored count goes 1, 2, … 11 as sends are allowed; once it reads 11, every
            // further tap is refused until the window is more than 24 hours old.
            if (count > 10) {
                // 24 小时内发送短信验证码次数超过上限
                MainActivity.toast_long("当天短信验证码已超上限");
                return true;
            } else {
                count++;
                MainActivity.g_APP_editor.putString("sms_count", old.split(" ")[0]+" "+count).commit();
                return false;
            }
        } else {
            // 距离上次验证码获取超过了一天，重置计时
            MainActivity.g_APP_editor.putString("sms_count", Long.toString(System.currentTimeMillis())+" 1").commit();
            return false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement FragmentSwitcher; any other host gets a RuntimeException while
        // attaching.
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The inputs and the privacy tick are cleared, so the next attach starts blank and the box
        // must be ticked again.
        binding.cetPhone.setText("");
        binding.cetVerifyCode .setText("");
        binding.cbPrivacy.setChecked(false);
        fragmentSwitcher = null;
    }
}
