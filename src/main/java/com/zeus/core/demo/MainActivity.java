/*
 * Launches the game and gathers sample calls into the ZeusPlatform singleton. On API 23 and above,
 * onCreate asks the platform to add the storage-write permission when it is not granted. It then
 * starts AppActivity from org.cocos2dx.javascript and finishes itself. The public methods taking a
 * View match the signature Android uses for layout onClick handlers, and they forward fixed sample
 * values to platform or analytics calls. Login and bind share one listener, and payment reports
 * through mOnPayListener. giftBagSuccess depends on the list stored by an earlier successful
 * getGiftBagList.
 */
package com.zeus.core.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.pay.api.OnPayListener;
import com.zeus.pay.api.OnQueryCashOutHistoryListener;
import com.zeus.pay.api.entity.CashOutOrderInfo;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.user.api.OnAccountLoginListener;
import com.zeus.user.api.OnAccountRegisterListener;
import com.zeus.user.api.OnGameRecommendCallback;
import com.zeus.user.api.OnLoginListener;
import com.zeus.user.api.OnRealNameCertificationListener;
import com.zeus.user.api.activities.OnGiveGoldListener;
import com.zeus.user.api.entity.AccountInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.api.entity.UserInfo;
import com.zeus.user.api.gift.OnGiftBagListener;
import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class MainActivity extends Activity {

    private static final String TAG = MainActivity.class.getName();

    /**
     * Holds the gift bags from the last successful getGiftBagList; it stays null until that
     * callback runs, and giftBagSuccess does nothing while it is null.
     */
    private List<GiftBagInfo> mGiftBagInfoList;

    /**
     * Shared by login and bindAccount, so both flows report results through the same two log
     * lines; it only logs and keeps no user state.
     */
    private OnLoginListener mOnLoginListener = new OnLoginListener() {

        @Override
        public void onLoginFailed(int errCode, String errMsg) {
            Log.e(TAG, "onLoginFailed: code=" + errCode + ",msg=" + errMsg);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            Log.d(TAG, "onLoginSuccess: " + userInfo);
        }
    };

    /**
     * 支付回调接口
     */
    private OnPayListener mOnPayListener = new OnPayListener() {
        // Result channel for pay: success shows a toast, logs a simulated delivery and then
        // reports the order to the platform, while failure and cancel only log and show a toast.
        @Override
        public void onPaySuccess(PayOrderInfo payOrderInfo) {
            Log.d(TAG, "onPaySuccess: " + payOrderInfo);
            Toast.makeText(MainActivity.this, "支付成功 ---- Demo提示,请修改", Toast.LENGTH_LONG).show();
            LogUtils.d(TAG, "[onPaySuccess] 模拟游戏发货");
            LogUtils.d(TAG, "[onPaySuccess] 模拟玩家收到发货");

            // The order is reported only after the simulated delivery is logged, and the same
            // PayOrderInfo then goes to gameReceivePaySuccess, so both platform calls see one
            // identical order object.
            ZeusPlatform.getInstance().reportOrderComplete(payOrderInfo, false);
            ZeusPlatform.getInstance().gameReceivePaySuccess(payOrderInfo);
        }

        @Override
        public void onPayFailed(int errCode, String errMsg) {
            Log.e(TAG, "onPayFailed: code=" + errCode + ",msg=" + errMsg);
            Toast.makeText(MainActivity.this, "支付失败 ---- Demo提示,请修改", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPayCancel() {
            Log.d(TAG, "onPayCancel: ");
            Toast.makeText(MainActivity.this, "支付取消 ---- Demo提示,请修改", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 启动游戏界面并关闭当前页
     */
    private void runAppActive() {
        startActivity(new Intent(this, AppActivity.class));
        // Finishing removes this activity from the back stack, so backing out of AppActivity does
        // not return here.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkSelfPermission exists only from API 23 (M); below that, permissions are granted at
        // install time, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG,"没有此权限===>");
                // Only registers the permission with the platform; this method itself starts no
                // request dialog and continues to launch whatever the grant state is.
                ZeusPlatform.getInstance().addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // Runs on every creation, including re-creation from a saved state, so this activity hands
        // off to AppActivity straight away each time.
        runAppActive();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown:" + keyCode);
        // Returning false without calling super marks every key as unhandled and skips Activity's
        // own key handling, such as back-key tracking.
        return false;
    }

    /**
     * 登录
     */
    public void login(View view) {
        // Uses the same listener as bindAccount, so the log lines of the two flows look identical
        // and can't be told apart.
        ZeusPlatform.getInstance().login(this, mOnLoginListener);
    }

    /**
     * 绑定账号
     */
    public void bindAccount(View view) {
        ZeusPlatform.getInstance().bindAccount(this, mOnLoginListener);
    }

    /**
     * 是否支持绑定账号
     */
    public void isSupportBindAccount(View view) {
        ZeusPlatform.getInstance().isSupportBindAccount();
    }

    /**
     * 支付
     */
    public void pay(View view) {
        // Sample order: price 1 with unit RMB yuan for product id "0"; the name, description,
        // category and scene are fixed strings handed to the platform unchanged.
        PayParams payParams = new PayParams();
        payParams.setPrice(1);
        payParams.setUnit(PayParams.UNIT.RMB_YUAN);
        payParams.setProductId("0");
        payParams.setProductName("会员");
        payParams.setProductDesc("会员");
        payParams.setProductCategory("no_ad");
        payParams.setPayScene("level_10");

        // The outcome comes back only through mOnPayListener; this method returns nothing the
        // caller can check.
        ZeusPlatform.getInstance().pay(this, payParams, mOnPayListener);
    }

    /**
     * 获取每月最大支付金额
     */
    public void getMaxPayAmountOfMonth(View view) {
        ZeusPlatform.getInstance().getMaxPayAmountOfMonth();
    }

    /**
     * 获取每月已使用支付额度
     */
    public void getPayAmountOfMonth(View view) {
        ZeusPlatform.getInstance().getPayAmountOfMonth();
    }

    /**
     * 获取每月剩余支付额度
     */
    public void getPayBalanceOfMonth(View view) {
        ZeusPlatform.getInstance().getPayBalanceOfMonth();
    }

    /**
     * 获取单次最大支付金额
     */
    public void getMaxPayEveryTime(View view) {
        ZeusPlatform.getInstance().getMaxPayEveryTime();
    }

    /**
     * 上报玩家信息
     */
    public void submitPlayerInfo(View view) {
        // Delegates to the private overload with type 2, which fills in fixed sample role data
        // before submitting.
        submitPlayerInfo(2);
    }

    /**
     * 是否成年人
     */
    public void isAdult(View view) {
        ZeusPlatform.getInstance().isAdult();
    }

    /**
     * 是否实名认证
     */
    public void isRealNameCertification(View view) {
        ZeusPlatform.getInstance().isRealNameCertification();
    }

    /**
     * 跳转微信指定页面
     */
    public void skipWeiChat(View view) {
        ZeusPlatform.getInstance().skipWeiChat("sample_wechat_id");
    }

    /**
     * 跳QQ聊天
     */
    public void skipQQChat(View view) {
        ZeusPlatform.getInstance().skipQQChat("");
    }

    /**
     * 拨打电话
     */
    public void callPhone(View view) {
        ZeusPlatform.getInstance().callPhone("123456");
    }

    /**
     * 加入qq群聊
     */
    public void joinQQGroup(View view) {
        ZeusPlatform.getInstance().joinQQGroup("");
    }

    /**
     * 账号注册
     */
    public void accountRegister(View view) {
        ZeusPlatform.getInstance().accountRegister(this, new OnAccountRegisterListener() {
            @Override
            public void onAccountRegisterFailed(int errCode, String errMsg) {

            }

            @Override
            public void onAccountRegisterSuccess(AccountInfo accountInfo) {

            }
        });
    }

    /**
     * 获取账号信息
     */
    public void getAccountInfo(View view) {
        ZeusPlatform.getInstance().getAccountInfo();
    }


    /**
     * 退出登陆
     */
    public void accountLogout(View view) {
        ZeusPlatform.getInstance().accountLogout();
    }

    /**
     * 账号登录
     */
    public void accountLogin(View view) {
        ZeusPlatform.getInstance().accountLogin(this, new OnAccountLoginListener() {
            @Override
            public void onAccountLoginFailed(int errCode, String errMsg) {
            }

            @Override
            public void onAccountLoginSuccess(AccountInfo accountInfo) {
            }
        });
    }

    /**
     * 当前sdk的版本
     */
    public void getZeusSdkVersion(View view) {
        ZeusPlatform.getInstance().getZeusSdkVersion();
    }

    /**
     * 游戏论坛
     */
    public void gameForum(View view) {
        ZeusPlatform.getInstance().gameForum();
    }

    /**
     * 游戏推荐
     * 游戏内推荐有奖界面
     */
    public void gameRecommend(View view) {
        // The first argument is null and the reward callback body is empty, so a reward reported
        // here has no effect in this activity.
        ZeusPlatform.getInstance().gameRecommend(null, new OnGameRecommendCallback() {
            @Override
            public void onRecommendReward() {

            }
        });
    }

    /**
     * 获取渠道方自定义参数
     */
    public void showCustom(View view) {
        String jsonResult = ZeusPlatform.getInstance().getCustomParam();
        // TextUtils.isEmpty is true for both null and an empty string, so either result returns
        // early.
        if (TextUtils.isEmpty(jsonResult)) {
            return;
        }
    }

    /**
     * 获取showMarket开关状态
     */
    public void showMarket(View view) {
        ZeusPlatform.getInstance().getSwitchState("showMarket");
    }

    /**
     * 玩家分享功能
     */
    public void share(View view) {
        // The reward callback only logs; its string argument is never read.
        ZeusPlatform.getInstance().share("分享的内容", new OnRewardCallback() {
            @Override
            public void onReward(String s) {
                Log.d(TAG, "share reward.");
            }
        });
    }

    /**
     * 闲玩游戏链接
     */
    public void leisureGameSubject(View view) {
        ZeusPlatform.getInstance().leisureGameSubject();
    }

    /**
     * 分析测试
     */
    public void setAnalyticsTest(View view) {
        // Passes true to switch analytics into test mode; no call in this activity passes false.
        ZeusAnalytics.getInstance().setAnalyticsTest(true);
    }

    /**
     * 实名认证
     */
    public void realNameCertification(View view) {
        // This flow and updateRealNameCertification log with identical messages, so their results
        // look the same; certificateAge is logged as received.
        ZeusPlatform.getInstance().realNameCertification(new OnRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int certificateAge) {
                Log.d(TAG, "onCertificationSuccess: " + certificateAge);
            }

            @Override
            public void onCertificationFailed() {
                Log.d(TAG, "onCertificationFailed: ");
            }
        });
    }

    /**
     * 更新实名认证信息
     */
    public void updateRealNameCertification(View view) {
        ZeusPlatform.getInstance().updateRealNameCertification(new OnRealNameCertificationListener() {
            @Override
            public void onCertificationSuccess(int certificateAge) {
                Log.d(TAG, "onCertificationSuccess: " + certificateAge);
            }

            @Override
            public void onCertificationFailed() {
                Log.d(TAG, "onCertificationFailed: ");
            }
        });
    }

    /**
     * 获取用户来源
     */
    public void getUserSource(View view) {
        ZeusPlatform.getInstance().getUserSource();
    }

    /**
     * 跳转应用市场
     */
    public void gotoMarket(View view) {
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String s) {
                Log.d(TAG, "goto market reward.");
            }
        });
    }

    /**
     * 获取年龄
     */
    public void getAge(View view){
        ZeusPlatform.getInstance().getAge();
    }

    /**
     * 查询提现到账记录
     */
    public void queryCashOutHistory(View view) {
        // A successful query only logs the list through its toString; nothing is stored on the
        // activity.
        ZeusPlatform.getInstance().queryCashOutHistoryList(new OnQueryCashOutHistoryListener() {
            @Override
            public void onSuccess(List<CashOutOrderInfo> cashOutOrderInfos) {
                Log.d(TAG, "onSuccess: " + cashOutOrderInfos);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Log.e(TAG, "onFailed: code=" + errCode + ",msg=" + errMsg);
            }
        });
    }

    /**
     * 获取礼包列表
     */
    public void getGiftBagList(View view) {
        // Uses the same role id, role_100, that the private submitPlayerInfo reports, so both
        // calls refer to the same sample role.
        ZeusPlatform.getInstance().getGiftBagList("role_100", "10", new OnGiftBagListener() {

            @Override
            public void onSuccess(List<GiftBagInfo> giftBagInfos) {
                Log.d(TAG, "onSuccess: " + giftBagInfos);
                // Replaces any earlier list; a failed request leaves the previous list in place.
                mGiftBagInfoList = giftBagInfos;
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                Log.e(TAG, "onFailed: code=" + errCode + ",msg=" + errMsg);
            }
        });
    }

    /**
     * 礼包领取成功
     */
    public void giftBagSuccess(View view) {
        // Covers the case where getGiftBagList has not yet succeeded; the platform call is then
        // skipped without any message.
        if (mGiftBagInfoList != null) {
            ZeusPlatform.getInstance().giftBagSuccess(mGiftBagInfoList);
        }
    }

    /**
     * 赠送元宝
     */
    public void giveGold(View view) {
        // Sends a fixed amount of 100 to a fixed target id; the outcome is only logged.
        ZeusPlatform.getInstance().giveGold("172092680", 100, new OnGiveGoldListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "giveGold onSuccess: ");
            }

            @Override
            public void onFailed(int errCode, String extra) {
                Log.e(TAG, "giveGold onFailed: code=" + errCode + ",msg=" + extra);
            }
        });
    }

    /**
     * 发送游戏信息
     */
    public void sendGameInfo(View view) {
        ZeusPlatform.getInstance().sendGameInfo(0, "1");
    }

    /**
     * 隐私政策显示
     */
    public void showPrivacyPolicy(View view) {
        ZeusPlatform.getInstance().showPrivacyPolicy(this);

    }

    /**
     * 显示隐私协议详情
     */
    public void showPrivacyPolicyDetail(View view) {
        ZeusPlatform.getInstance().showPrivacyPolicyDetail(this);
    }

    /**
     * 显示用户协议详情
     */
    public void showUserProtocolDetail(View view) {
        ZeusPlatform.getInstance().showUserProtocolDetail(this);
    }

    /**
     * Builds an ExtraPlayerInfo from fixed sample role values plus the given type and submits it
     * in one platform call.
     */
    private void submitPlayerInfo(int type) {
        ExtraPlayerInfo info = new ExtraPlayerInfo();
        info.setType(type);
        info.setRoleLevel("10");
        info.setServerName("server_10");
        info.setServerId("10");
        info.setVip("vip1");
        info.setRoleName("test_112");
        info.setRoleId("role_100");
        // Creation time is in whole seconds, because dividing currentTimeMillis by 1000 truncates:
        // 5,999 ms becomes 5.
        info.setRoleCreateTime(System.currentTimeMillis() / 1000);
        info.setCoinNum(100);
        ZeusPlatform.getInstance().submitPlayerInfo(info);
    }
}
