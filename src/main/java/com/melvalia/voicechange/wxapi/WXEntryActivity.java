/*
 * Receives WeChat's callbacks for sign-in and sharing, and turns a successful sign-in into a
 * LeanCloud user session. The auth code goes to the wxAccessToken cloud function. The returned
 * token map is kept in authData and parsed for openid and access_token, which fill the user-info
 * URL that is then posted to WeChat. The returned profile decides between creating a new user with
 * an avatar and profile data, or signing in an existing one. Each asynchronous step reports errors
 * through WXObserver, which marks the login as failed in the shared State and closes the activity.
 */
package com.melvalia.voicechange.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.leancloud.LCCloud;
import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Data.UserInfoData;
import com.garronex.MyApplication;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.NetUtils;
import com.garronex.leancloud.LCObserver;
import com.melvalia.voicechange.R;
import com.perfectgames.mysdk.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private Map<String, Object> authData; // WeChat's token for this sign-in: LeanCloud's "weixin" authData
    /**
     * Holds ACCESS_TOKEN and OPENID placeholders; getUserInfoUrl(String, String) replaces them and
     * stores the result back in this field.
     */
    private String GetUserInfo = MyApplication.setting("wx.api", R.string.wx_api) + "/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // Hands the launching intent to the SDK, which then calls onReq or onResp on this
        // activity.
        WX.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("guojs", "===>onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("guojs", "===>onResp:"+resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝权限
            case BaseResp.ErrCode.ERR_COMM://一般错误
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                // The same error codes arrive for both sign-in and share responses, so the
                // response type decides which message is shown.
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    loginFail();
                } else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Util.showRedToast("分享失败");
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;

                    // The server, which alone holds the app secret, exchanges the code for WeChat's token.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("code", code);
                    // The result map must contain openid and access_token for parseJSON to
                    // continue; if either is missing, the login is reported as failed.
                    LCCloud.<Map<String, Object>>callFunctionInBackground("wxAccessToken", params).subscribe(new WXObserver<Map<String, Object>>() {
                        @Override
                        public void onNext(Map<String, Object> token) {
                            authData = token;
                            // The map is turned into JSON text so the same parser can read it.
                            // authData keeps the map for the later loginWithAuthData calls.
                            parseJSON(new JSONObject(token).toString());
                        }
                    });
                } else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    String transaction = resp.transaction;
                    Log.d("WXShare",transaction + "->");
                    if (transaction != null && transaction.length() > 0) {
                        // Cuts at the first '#', so "voice_wx#12345" gives "voice_wx".
                        String shareTag = transaction.substring(0,transaction.indexOf("#"));
                        if (shareTag != null && shareTag.length() > 0) {
                            //事件统计工具
                            MyApplication.mSdk.onEvent(this, "share_wx_success", shareTag);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs right after the sign-in request is started, so the rest of the sign-in continues in
        // callbacks while the activity is finishing.
        finish();
    }


    /**
     * Posts to the filled user-info URL with no form fields. The response body goes to
     * parseJSONUser, and a network failure ends the sign-in as failed.
     */
    private void getUserInfoUrl(String userInfoUrl) {
        NetUtils.getInstance().postDataAsynToNet(userInfoUrl, new ConcurrentSkipListMap<>(), new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                parseJSONUser(responseStr);
            }

            @Override
            public void failed(Call call, IOException e) {
                loginFail();
                finish();
            }
        });
    }

    /**
     * Each value is URL-encoded before substitution, so characters such as '+' or '/' in the token
     * survive in the query string.
     */
    private String getUserInfoUrl(String accessToken, String openId) {
        GetUserInfo = GetUserInfo.replace("ACCESS_TOKEN",
                urlEnodeUTF8(accessToken));
        GetUserInfo = GetUserInfo.replace("OPENID", urlEnodeUTF8(openId));
        return GetUserInfo;
    }

    private String urlEnodeUTF8(String str) {
        // Starts as the raw string so that, if encoding throws, the value is used unencoded.
        String result = str;
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void parseJSON(String jsonStr) {
        try {
            JSONObject js = new JSONObject(jsonStr);
            String userId = js.getString("openid");
            // The inner call builds the URL, and the outer one-argument overload sends the
            // request.
            getUserInfoUrl(getUserInfoUrl(js.getString("access_token"), userId));
        } catch (JSONException e) {
            e.printStackTrace();

            loginFail();
            finish();
        }
    }

    private void parseJSONUser(String jsonStr) {

        try {
            JSONObject js = new JSONObject(jsonStr);
            // All four fields are required; a missing one throws JSONException and ends the
            // sign-in as failed.
            String userId = js.getString("openid");
            String nickname = js.getString("nickname");
            int sex = js.getInt("sex");
            String userImgUrl = js.getString("headimgurl");

            LCQuery<LCUser> query = LCUser.getQuery();
            // An existing account is matched by the openid stored as its username, together with
            // this app's apkName.
            query.whereEqualTo("username", userId);
            query.whereEqualTo("apkName", "funny.voice");

            query.findInBackground()
                    .subscribe(new WXObserver<List<LCUser>>() {
                        @Override
                        public void onNext(List<LCUser> objects) {
                            // No match means a first sign-in. The auth data signs the user in, the
                            // openid becomes the username, and a fresh profile is built and saved.
                            if (objects.size() == 0) {
                                LCUser.loginWithAuthData(authData, "weixin").subscribe(new WXObserver<LCUser>() {
                                    @Override
                                    public void onNext(LCUser lcUser) {
                                        lcUser.setUsername(userId);
                                        // A WeChat sex value of 2 maps to the female label; any
                                        // other value, such as 1 or 0, maps to the male label.
                                        State.getInstance().currUserData = new UserData(lcUser).setNickName(nickname).setGender(sex == 2 ? "女" : "男")
                                                .setApkName("funny.voice")
                                                .setIntroduce("这家伙很懒，什么都没留下~");
                                        // Created from the WeChat avatar URL rather than uploaded
                                        // bytes. It must be saved before it can be attached to the
                                        // profile.
                                        LCFile avatar = new LCFile("wx_logo", userImgUrl, new HashMap<>());
                                        avatar.saveInBackground().subscribe(new WXObserver<LCFile>() {
                                            @Override
                                            public void onNext(LCFile lcFile) {
                                                // Login is marked successful only after the profile
                                                // save returns, and only then is the activity
                                                // finished.
                                                State.getInstance().currUserData.setUserImg(lcFile).
                                                        setUserInfo(new UserInfoData().setUser(lcUser).getUserInfo())
                                                        .save(new WXObserver<LCObject>() {
                                                            @Override
                                                            public void onNext(LCObject lcObject) {
                                                                Util.showGreenToast("登录成功");
                                                                State.getInstance().isLogin = true;
                                                                finish();
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                });
                            } else {
                                LCUser.loginWithAuthData(authData, "weixin")
                                        .subscribe(new WXObserver<LCUser>() {
                                            //根据用户返回登录结果
                                            @Override
                                            public void onNext(LCUser user) {
                                                // For an existing account only the sign-in runs, and
                                                // no profile fields are rewritten.
                                                MyUtil.login(user);
                                            }
                                        });
                            }
                        }
                    });
        } catch (JSONException e) {
            loginFail();
            finish();
            e.printStackTrace();
        }

    }

    private void loginFail() {
        State.getInstance().isLogin = false;
        State.getInstance().isLoginFail = true;
        // The toast is posted to the UI thread so that this method can be called from network
        // callbacks.
        runOnUiThread(() -> Util.showRedToast("登录失败"));
    }

    /**
     * An inner class, so its error handler can reach this activity's loginFail and finish. Each
     * use overrides only onNext.
     */
    public class WXObserver<T> extends LCObserver<T> {
        @Override
        public void onError(Throwable throwable) {
            loginFail();
            finish();
        }
    }
}
