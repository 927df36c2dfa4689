package com.galrodex.dodsdk.webapi;

import android.util.Pair;

import com.galrodex.dodsdk.callback.RequestCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The calls of the SDK's web API; WebApiImpl posts each to its path under DodCoreConfig.URL.
 */
public interface WebApi {
    JSONObject mobileSendSms(String mobile);

    JSONObject VerificationCode(String randstr, String ticket, String mobile);

    JSONObject findAccountPwdCode(String accountName, String code);

    JSONObject mobileLoginCheck(String mobile);

    JSONObject mobileLogin(String mobile, String pwd);

    JSONObject mobileVerifyCode(String mobile, String seq);

    JSONObject pay();

    JSONObject normalRegAccount(String accountName, String pwd);

    JSONObject normalLogin(String accountName, String pwd);

    JSONObject setPassword(String token, String uin, String pwd);

    JSONObject guestLogin();

    JSONObject bindMobileSendSms(String mobile);

    JSONObject bindMobileVerifyCode(String mobile, String seq, String token);

    JSONObject activeGame(String card, String uin);

    JSONObject checkLogin(String token);

    JSONObject dataReport(String attrKey, Integer attrVal, String uin);

    void createOrder(String platform, List<Pair<String, String>> pList, RequestCallback requestCallback);

    String getCreateOrderUrl(String platform, List<Pair<String, String>> pList);

    JSONObject checkCanCreateOrder(String uin, String productid, String price, String productName);

    void getCanOnlineTime(String appid, RequestCallback requestCallback);

    JSONObject OldMobileSendSms(String mobile);

    JSONObject OldBindMobileVerifyCode(String mobile, String seq);

    JSONObject OldMobileChangeNewMobile(String mobile, String code, String token, String oldMobile);

    JSONObject mobileFlashLogin(String appToken);

    JSONObject RegMobileAccount(String mobile, String seq, String pwd);

    void getLoginConfig(String appid, RequestCallback requestCallback);

    void getTextConfig(String appid, RequestCallback requestCallback);

    void shushuDataReport(String action, String uin, String dod_uid, int login_type, String eventTime);

    void roleInfoDataReport(String uin);

    void xhRegReport(String uin, RequestCallback requestCallback);

    void checkPayState(String orderId, RequestCallback requestCallback);

    void getURL(String appid, RequestCallback requestCallback);

    JSONObject findAccount(String mobile, String type);

    JSONObject setRealName(String token, String name, String code, String uin);

    JSONObject ReportRealName(Integer type, Integer time, String uin);

    JSONObject getRealNameState(String uin);

    JSONObject setNppaRealName(String token, String name, String code);

    void upLoadLeftTime(Integer left_time, String token, String uin, RequestCallback call_back);
}
