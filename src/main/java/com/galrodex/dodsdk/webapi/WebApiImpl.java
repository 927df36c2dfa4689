/*
 * Sends the SDK's login, payment, real-name and reporting requests to the configured server and
 * returns the parsed JSON or hands it to a callback. Each endpoint method builds a list of
 * name/value pairs, appends a relative path to DodCoreConfig.URL, and passes both to one of two
 * private request helpers. The blocking helper adds device and tracking fields, posts through
 * DodHttpConnection.connect, and turns every failure into a JSON object with a negative "ret"
 * code. The callback helper adds only device_id and reports failures through onFail. sendJsonPost
 * is a separate form POST used only for the event report to DodCoreConfig.m_shushuReportUrl.
 */
package com.galrodex.dodsdk.webapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.dmlt.tracking.sdk.V2Tracking;
import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.api.DodSdkErrorDefine;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.Constants;
import com.galrodex.dodsdk.util.ConstantsRoleInfo;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.util.DodSdkLogger;
import com.galrodex.dodsdk.util.DodSdkUtils;
import com.galrodex.dodsdk.util.ResourceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xh.ad.XHADMethod;

/**
 * The class has no fields; every method reads DodCoreConfig, ConstantsRoleInfo and DodSdkUtils at
 * call time, so DodCoreConfig.URL and AppID must be set before any endpoint is called or the URLs
 * and appid pairs are built from whatever values they hold then.
 */
public class WebApiImpl implements WebApi {
    /**
     * Blocking variant: posts listParams to url on the calling thread and returns a JSONObject.
     * Transport failures become ret -2, -404 or -9999, and unparseable bodies become ret -3. It
     * returns null only when even the ret -3 object cannot be built.
     */
    private JSONObject request(String url, List<Pair<String, String>> listParams) {
        // Stays null unless the response text parses; only the last return reads it.
        JSONObject postResult = null;
        // Starts empty so that, if the IOException result cannot be built and control falls
        // through, the parse below fails and yields the ret -3 object.
        String response = "";
        try {

            // The caller's list is grown in place with eleven extra pairs. Each device value that
            // is null or empty is sent as an empty string, so none of these pairs carries null.
            String device_id = DodSdkUtils.getDeviceID();
            listParams.add(Pair.create("device_id", TextUtils.isEmpty(device_id) ? "" : device_id));
            String blackBox = DodSdkUtils.GetBlackBox();
            listParams.add(Pair.create("blackBox", TextUtils.isEmpty(blackBox) ? "" : blackBox));
            listParams.add(Pair.create("os", "android"));
            String imei = DodSdkUtils.getImei();
            listParams.add(Pair.create("Imei", TextUtils.isEmpty(imei) ? "" : imei));
            String mac = DodSdkUtils.getMac();
            listParams.add(Pair.create("Mac", TextUtils.isEmpty(mac) ? "" : mac));
            String androidId = DodSdkUtils.getAndroidID();
            listParams.add(Pair.create("AndroidID", TextUtils.isEmpty(androidId) ? "" : androidId));
            String version = DodCoreConfig.Version;
            listParams.add(Pair.create("version", TextUtils.isEmpty(version) ? "" : version));
            String uuid = DodSdkUtils.getDodUUID();
            listParams.add(Pair.create("uuid", TextUtils.isEmpty(uuid) ? "" : uuid));
            // IdFa is always sent empty on this platform.
            listParams.add(Pair.create("IdFa", "" ));

            //带上大漠的adsdk信息
            listParams.add(Pair.create("dm_ad_param", V2Tracking.getInstance().DMAdBaseParam(false)));

            // 带上appid
            listParams.add(Pair.create("appid", DodCoreConfig.AppID));

            // Every endpoint method already adds appid, so the list posted here carries two appid
            // pairs with the same value. This call blocks until DodHttpConnection.connect returns
            // or throws.
            response = DodHttpConnection.connect(url, listParams);
        } catch (MalformedURLException e) {
            // MalformedURLException and SocketTimeoutException both extend IOException, so they
            // must be caught before the general IOException clause. Their codes are written as
            // JSON text, and the parse below turns "{ret:-2}" into an object whose ret is -2.
            response = String.format("{ret:%d}", -2);
        } catch (java.net.SocketTimeoutException e) {
            // A timeout is reported as ret -404, separate from other I/O errors, and does not
            // trigger notifyFailedMsg.
            response = String.format("{ret:%d}", -404);
        } catch (IOException e) {
            // 网络错误
            Context context = DodCache.getInstance().getApplicationContext();
            // The failure message is shown only once an application context has been cached;
            // before that the error is returned silently.
            if (context != null) {
                DodSdkErrorDefine.notifyFailedMsg(context, e.getMessage(), -3);
            }

            // Returns at once with the exception text. For example, an IOException with message
            // "x" yields {"ret":-9999,"info":"x"}, and the parse step below is skipped.
            JSONObject jsonResult = new JSONObject();
            try {
                jsonResult.put("ret", -9999);
                jsonResult.put("info", e.getMessage());
                return jsonResult;
            } catch (JSONException e1) {
                // If the put fails, control falls through with response still empty, so the parse
                // below throws and the caller gets the ret -3 object instead.
                e1.printStackTrace();
            }
        }

        // Any body that is not a JSON object, including an empty string, ends in the catch below.
        try {
            // The server's object is returned unchanged; this method does not check its ret value.
            postResult = new JSONObject(response);
        } catch (JSONException e) {
            // 返回数据格式错误
            Context context = DodCache.getInstance().getApplicationContext();
            if (context != null) {
                // This overload receives only the code -3, without the parser's message.
                DodSdkErrorDefine.notifyFailedMsg(context, -3);
            }

            JSONObject jsonResult = new JSONObject();
            try {
                // ret -3 marks a body that could not be parsed; callers see the same code whether
                // the server sent HTML, plain text or nothing.
                jsonResult.put("ret", -3);
                // The info text is the string resource named
                // "dod_login_server_response_data_error", looked up by name at runtime once the
                // application context is set.
                if (context != null)
                    jsonResult.put("info", context.getResources().getString(ResourceUtils.getStringId(context, "dod_login_server_response_data_error")));
            } catch (JSONException e1) {
                e1.printStackTrace();
                // The only path that returns null, so callers that read fields without a null
                // check depend on this put succeeding.
                return null;
            }
            return jsonResult;
        }

        return postResult;
    }

    /**
     * Callback variant: the result arrives through requestCallback on the calling thread, after
     * the blocking connect, and nothing is returned.
     */
    private void request(String url, List<Pair<String, String>> listParams,
                         RequestCallback requestCallback) {
        // A null url ends the call without invoking either callback method, so callers such as
        // createOrder with an unmatched platform never hear back.
        if (url == null)
            return;

        JSONObject postResult = null;
        String response = "";
        try {
            // Unlike the blocking variant, only device_id is added here, and it is not checked for
            // null or empty; no appid is added, so callers that need one add it themselves.
            listParams.add(Pair.create("device_id", DodSdkUtils.getDeviceID()));
            response = DodHttpConnection.connect(url, listParams);
            // An empty body goes to the integer onFail overload with -3, while the exception paths
            // below pass a string.
            if (TextUtils.isEmpty(response)) {

                requestCallback.onFail(-3);
                return;
            }

        } catch (MalformedURLException e) {
            // Failure text is passed raw to onFail as "{ret:-2}" rather than parsed, so the
            // receiver must parse it if it needs the code.
            response = String.format("{ret:%d}", -2);
            requestCallback.onFail(response);
            return;
        } catch (java.net.SocketTimeoutException e) {
            // As in the blocking variant, this clause must precede IOException because
            // SocketTimeoutException is a subclass of it.
            response = String.format("{ret:%d}", -404);
            requestCallback.onFail(response);
            return;
        } catch (IOException e) {
            // The exception message is inserted without quoting, so the result is
            // "{ret:-9999,info:" plus the message plus "}".
            response = String.format("{ret:%d,info:%s}", -9999, e.getMessage());
            requestCallback.onFail(response);
            return;
        }


        // onSuccess runs inside this try, so an exception thrown by the callback's own onSuccess
        // is caught here and reported again through onFail with its message.
        try {
            postResult = new JSONObject(response);
            requestCallback.onSuccess(postResult);
        } catch (Exception e) {
            e.printStackTrace();
            requestCallback.onFail(e.getMessage());
        }


    }

    /**
     * Posts postData to httpUrl as a form body and returns the first line of a 200 response. In
     * every other case, including any exception, it returns an empty string, so callers cannot
     * tell failure from an empty reply.
     */
    public static String sendJsonPost(String postData, String httpUrl) {
        String result = "";
        URL url;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            url = new URL(httpUrl);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect and read each time out after 3 × 1000 = 3000 ms. A timeout is caught by the
            // general clause below and yields "".
            connection.setConnectTimeout(3 * 1000);
            connection.setReadTimeout(3 * 1000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            //设置请求的头
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            connection.setRequestProperty("accept", "application/json");

            // With null or empty data no body is written and no Content-Length is set, but the
            // POST is still sent.
            if (null != postData && !TextUtils.isEmpty(postData)) {
                // 设置请求体长度
                connection.setRequestProperty("Content-Length", String.valueOf(postData.getBytes().length));
                // Content-Length above uses the platform default charset, which is UTF-8 on
                // Android, so it matches the UTF-8 bytes written here.
                OutputStream outwritestream = connection.getOutputStream();
                outwritestream.write(postData.getBytes("UTF-8"));
                outwritestream.flush();
                outwritestream.close();
            }
            // Any status other than 200 leaves result as "" without reading the error stream.
            if (connection.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                // Only the first line is read, so a multi-line response body is cut after its
                // first line break.
                result = reader.readLine();
            }

        } catch (Exception e) {
            // All failures, including a malformed URL or a non-HTTP URL failing the cast, are
            // swallowed here after printing the stack trace.
            e.printStackTrace();
        } finally {
            // Runs on every path, so the reader and the connection are released even when the
            // request throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    //WebApi函数接口

    @Override
    public JSONObject mobileSendSms(String mobile) {
        // Requests an SMS captcha for mobile. The result comes from the blocking request, so any
        // of its ret codes can come back.
        String url = DodCoreConfig.URL + "login/login_mobile_send_sms_captcha.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));


        JSONObject retObj = request(url, listParams);
        return retObj;

    }

    @Override
    public JSONObject VerificationCode(String randstr, String ticket, String mobile) {
        // Sends the captcha pair randstr and ticket together with the mobile number for
        // server-side verification.
        String url = DodCoreConfig.URL + "login/login_verify_captcha.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("randstr", randstr));
        listParams.add(Pair.create("ticket", ticket));
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));


        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject findAccountPwdCode(String accountName, String code) {
        // The second argument, named code, is posted under the "mobile" key, not under a code key.
        String url = DodCoreConfig.URL + "login/login_find_dod_account_pwd.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("account_name", accountName));
        listParams.add(Pair.create("mobile", code));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));


        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject mobileLoginCheck(String mobile) {
        // Posts to the same endpoint and with the same fields as mobileSendSms, so both calls
        // trigger the same server action.
        String url = DodCoreConfig.URL + "login/login_mobile_send_sms_captcha.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject mobileLogin(String mobile, String pwd) {
        // account_type "1" selects the mobile-and-password login; normalLogin sends "2" for
        // account-name login.
        String url = DodCoreConfig.URL + "login/login_verify_mobile_passwd.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("account_type", "1"));
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("passwd", pwd));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject mobileVerifyCode(String mobile, String seq) {
        // seq is posted under the "verify_code" key.
        String url = DodCoreConfig.URL + "login/login_verify_code.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("verify_code", seq));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject pay() {
        // Returns null without any network call, so callers must check for null.
        return null;
    }


    @Override
    public JSONObject normalRegAccount(String accountName, String pwd) {
        // Registers an account-name account; device fields and appid are added later by request.
        String url = DodCoreConfig.URL + "login/login_reg_account.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("account_name", accountName));
        listParams.add(Pair.create("passwd", pwd));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject normalLogin(String accountName, String pwd) {
        // account_type "2" marks account-name login, in contrast to "1" in mobileLogin.
        String url = DodCoreConfig.URL + "login/login_verify_passwd.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("account_type", "2"));
        listParams.add(Pair.create("account_name", accountName));
        listParams.add(Pair.create("passwd", pwd));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject setPassword(String token, String uin, String pwd) {
        // Sets a password for the account identified by token and uin together.
        String url = DodCoreConfig.URL + "login/login_set_passwd.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("token", token));
        listParams.add(Pair.create("uin", uin));
        listParams.add(Pair.create("passwd", pwd));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject guestLogin() {
        // Sends only appid here; the device identifiers that request adds are all the server
        // receives to identify the guest.
        String url = DodCoreConfig.URL + "login/login_guest.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject bindMobileSendSms(String mobile) {
        // Uses a separate bind endpoint from the login SMS endpoints above, although the fields
        // are the same.
        String url = DodCoreConfig.URL + "login/login_bind_mobile_send_sms_captcha.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }


    @Override
    public JSONObject bindMobileVerifyCode(String mobile, String seq,
                                           String token) {
        // seq is posted as "verify_code" and token as "vfy_token".
        String url = DodCoreConfig.URL + "login/login_guest_bind_mobile_v2.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("verify_code", seq));
        listParams.add(Pair.create("vfy_token", token));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject activeGame(String card, String uin) {
        // The card argument is posted under the "seq" key.
        String url = DodCoreConfig.URL + "login/login_active_account.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("uin", uin));
        listParams.add(Pair.create("seq", card));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));


        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject checkLogin(String token) {
        // This debug log runs on every call, before the request is built.
        Log.d("DodSDK1", "checkLogin: ");
        String url = DodCoreConfig.URL + "login/check_login.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("token", token));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject dataReport(String attrKey, Integer attrVal, String uin) {

        // Sends one attribute as Base64-encoded JSON. For example, attrKey "a" with attrVal 3
        // encodes the text {"a":3}.
        String url = DodCoreConfig.URL + "data_report/report.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        JSONObject jsonMsg = new JSONObject();
        try {
            // A null attrVal removes the key instead of adding it, so the encoded object is {}.
            jsonMsg.put(attrKey, attrVal);
            // DEFAULT flags wrap the output every 76 characters and append a trailing newline, and
            // these line breaks are part of the posted value.
            String data_msg = new String(Base64.encode(jsonMsg.toString().getBytes(), Base64.DEFAULT));

            DodSdkLogger.d("DodSDK", data_msg);
            listParams.add(Pair.create("data", data_msg));
            listParams.add(Pair.create("uin", uin));
            listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        } catch (Exception e) {
            // If encoding fails part way, the list may lack data, uin or appid, but the request
            // below is still sent with whatever was added.
            e.printStackTrace();
        }

        // Returns the blocking result, so report failures show up as negative ret codes.
        return request(url, listParams);
    }

    @Override
    public void createOrder(String platform, List<Pair<String, String>> pList,
                                   final RequestCallback requestCallback) {
        // url stays null unless platform matches one of the three constants. In that case the
        // callback request below returns without calling requestCallback.
        String url = null;
        if (Constants.PLATFORM_WX.equals(platform)) {
            url = DodCoreConfig.URL + "charge/wx/wx_create_order.php";
        }
        if (Constants.PLATFORM_ALIPAY.equals(platform)) {
            url = DodCoreConfig.URL + "charge/alipay/alipay_create_order.php";
        }

        // The checks are independent ifs, so if two constants were equal, the later match's URL
        // would be the one used.
        if (Constants.PLATFORM_WX_H5.equals(platform)) {
            url = DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php";
        }

        // The caller's pList is modified in place, so reusing it for another call would repeat
        // these pairs.
        pList.add(Pair.create("appid", DodCoreConfig.AppID));

        //带上西禾ADSDK信息
        if (DodCoreConfig.isDodXHAD) {
            // Role and server fields are read from ConstantsRoleInfo at this moment, so they must
            // be filled before an order is created when this flag is set.
            pList.add(Pair.create("ad_game_id", XHADMethod.getInstance().getGameId()));

            pList.add(Pair.create("role_id", ConstantsRoleInfo.RoleId));
            pList.add(Pair.create("role_name", ConstantsRoleInfo.RoleName));
            pList.add(Pair.create("role_level", ConstantsRoleInfo.RoleLevel));

            pList.add(Pair.create("server_id", ConstantsRoleInfo.AreaID));
            pList.add(Pair.create("server_name", ConstantsRoleInfo.AreaName));
        }

        // Goes through the callback variant, which adds device_id but not the other device fields.
        request(url, pList, requestCallback);
    }

    @Override
    public String getCreateOrderUrl(String platform, List<Pair<String, String>> pList) {
        // The platform argument is not read; this method always builds the WeChat H5 direct-order
        // URL.
        String url = DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php";

        pList.add(Pair.create("appid", DodCoreConfig.AppID));
        // device_id is added here because this method builds a URL with
        // DodHttpConnection.getHttpUrl instead of calling a request helper.
        pList.add(Pair.create("device_id", DodSdkUtils.getDeviceID()));

        //带上西禾ADSDK信息
        if (DodCoreConfig.isDodXHAD) {
            pList.add(Pair.create("ad_game_id", XHADMethod.getInstance().getGameId()));

            pList.add(Pair.create("role_id", ConstantsRoleInfo.RoleId));
            pList.add(Pair.create("role_name", ConstantsRoleInfo.RoleName));
            pList.add(Pair.create("role_level", ConstantsRoleInfo.RoleLevel));

            pList.add(Pair.create("server_id", ConstantsRoleInfo.AreaID));
            pList.add(Pair.create("server_name", ConstantsRoleInfo.AreaName));
        }

        String urlAllPath = "";
        try {
            // Builds the full URL from the pairs without sending anything; opening the URL is left
            // to the caller.
            urlAllPath = DodHttpConnection.getHttpUrl(url, pList).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Returns an empty string if the URL could not be built.
        return urlAllPath;
    }

    @Override
    public JSONObject checkCanCreateOrder(final String uin, String productid, String price, String productName) {
        // Checks whether an order for this product and price may be created for uin before
        // createOrder is called.
        String url = DodCoreConfig.URL + "charge/check_can_create_order.php";

        List<Pair<String, String>> pList = new ArrayList<>();
        pList.add(Pair.create("uin", uin));
        pList.add(Pair.create("productid", productid));
        pList.add(Pair.create("appid", DodCoreConfig.AppID));
        pList.add(Pair.create("price", price));
        pList.add(Pair.create("product_name", productName));

        // The result is returned as the server sent it; the caller reads its ret field to decide.
        JSONObject retObj = request(url, pList);
        return retObj;
    }

    @Override
    public void getCanOnlineTime(String appid, RequestCallback requestCallback) {
        // Uses the appid argument instead of DodCoreConfig.AppID, and the callback variant adds
        // only device_id to it.
        String url = DodCoreConfig.URL + "login/fcm_config.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("appid", appid));
        request(url, listParams, requestCallback);
    }

    @Override
    public JSONObject OldMobileSendSms(String mobile) {
        // Sends appid first and then mobile; the server receives the pairs in list order.
        String url = DodCoreConfig.URL + "login/send_mobile_sms_captcha.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        listParams.add(Pair.create("mobile", mobile));
        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject OldBindMobileVerifyCode(String mobile, String seq) {
        // seq is posted under the "verify_code" key for the older mobile-binding flow.
        String url = DodCoreConfig.URL + "login/verify_mobile_code.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("verify_code", seq));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));


        JSONObject retObj = request(url, listParams);
        return retObj;
    }

    @Override
    public JSONObject OldMobileChangeNewMobile(String mobile, String code, String token, String oldMobile) {
        // Sends both numbers: mobile and code go under the new_mobile keys, and oldMobile goes
        // under old_mobile.
        String url = DodCoreConfig.URL + "login/login_change_mobile.php";
        List<Pair<String, String>> listParams = new ArrayList<>();
        listParams.add(Pair.create("new_mobile", mobile));
        listParams.add(Pair.create("new_mobile_code", code));
        listParams.add(Pair.create("token", token));
        listParams.add(Pair.create("old_mobile", oldMobile));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject mobileFlashLogin(String appToken) {
        // Sends the token from the flash-login client together with DodCoreConfig.FlashAppId, so
        // that value must be configured before this call.
        String url = DodCoreConfig.URL + "login/login_flash.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        listParams.add(Pair.create("token", appToken));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        listParams.add(Pair.create("flash_appid", DodCoreConfig.FlashAppId));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject RegMobileAccount(String mobile, String seq, String pwd) {
        // Registers a mobile account; seq is posted as "verify_code" next to the password.
        String url = DodCoreConfig.URL + "login/login_reg_mobile_account.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("passwd", pwd));
        listParams.add(Pair.create("verify_code", seq));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public void getLoginConfig(String appid, final RequestCallback requestCallback) {
        List<Pair<String, String>> listParams = new ArrayList<>();
        // Like getTextConfig, it passes only the given appid, and the reply arrives through
        // requestCallback.
        String url = DodCoreConfig.URL + "login/login_config.php";
        listParams.add(Pair.create("appid", appid));
        request(url, listParams, requestCallback);
    }

    @Override
    public void getTextConfig(String appid, final RequestCallback requestCallback) {
        List<Pair<String, String>> listParams = new ArrayList<>();
        // Same shape as getLoginConfig but with a different endpoint path.
        String url = DodCoreConfig.URL + "login/text_config.php";
        listParams.add(Pair.create("appid", appid));
        request(url, listParams, requestCallback);
    }

    @Override
    public void shushuDataReport(String action, String uin, String dod_uid, int login_type, String eventTime) {
        // Without an app id for the report service, the event is dropped with no network call.
        if (TextUtils.isEmpty(DodCoreConfig.m_shushuAppId))
            return;
        JSONObject properties = new JSONObject();
        try {
            // dod_appid joins the release host string and AppID with an underscore, for example
            // "h_1" for host "h" and AppID "1".
            properties.put("dod_appid", DodCoreConfig.getReleaseHostUrlStr() + "_" + DodCoreConfig.AppID);
            properties.put("dod_url", DodCoreConfig.ReleaseHostUrl);
            properties.put("OS", "Android");
            properties.put("device_id", DodSdkUtils.getDeviceID());
            properties.put("sdkuin", uin);
            properties.put("numid", dod_uid);
            // eventtime is the current device time in milliseconds, while "#time" below is the
            // caller's eventTime, so the two can differ.
            properties.put("eventtime", String.valueOf(System.currentTimeMillis()));
            properties.put("devicemodel", DodSdkUtils.GetSystemModel());
            properties.put("selfcid", DodSdkUtils.getCid());
            properties.put("uuid", DodSdkUtils.getDodUUID());
            // The login_type argument is sent as the "ret" property.
            properties.put("ret", login_type);
            properties.put("active_time", DodCache.getInstance().getDodSdkActiveTime());
            properties.put("pkg_name", DodSdkUtils.getPkgName());

        } catch (JSONException e) {
            // A failed put leaves properties partly filled, and it is still sent.
            e.printStackTrace();
        }
        // This report goes to its own URL and does not use DodCoreConfig.URL.
        String urlAllpath = DodCoreConfig.m_shushuReportUrl;

        JSONObject resultJson = new JSONObject();
        try {
            // The distinct id is the same SDK UUID that is sent as the uuid property.
            resultJson.put("#distinct_id", DodSdkUtils.getDodUUID());
            resultJson.put("#type", "track");
            resultJson.put("#event_name", action);
            resultJson.put("#time", eventTime);
            resultJson.put("app_version", DodCoreConfig.Version);
            resultJson.put("network_type", DodSdkUtils.getAPNType());
            resultJson.put("properties", properties);

            // Only the JSON is URL-encoded; m_shushuAppId is inserted as is, so the body reads
            // appid=<id>&data=<encoded JSON>.
            String str = "appid=" + DodCoreConfig.m_shushuAppId + "&data=" + URLEncoder.encode(resultJson.toString(), "UTF-8");
            // The reply is ignored, and the call blocks for up to the 3-second timeouts on the
            // calling thread.
            sendJsonPost(str, urlAllpath);
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void roleInfoDataReport(String uin) {
        // Reports the current role and server for uin through the blocking request.
        String url = DodCoreConfig.URL + "data_report/report_role_info.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        // Unlike createOrder, ad_game_id is added without checking DodCoreConfig.isDodXHAD.
        listParams.add(Pair.create("ad_game_id", XHADMethod.getInstance().getGameId()));
        listParams.add(Pair.create("uin", uin));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        listParams.add(Pair.create("role_id", ConstantsRoleInfo.RoleId));
        listParams.add(Pair.create("role_name", ConstantsRoleInfo.RoleName));
        listParams.add(Pair.create("role_level", ConstantsRoleInfo.RoleLevel));

        listParams.add(Pair.create("server_id", ConstantsRoleInfo.AreaID));
        listParams.add(Pair.create("server_name", ConstantsRoleInfo.AreaName));

        // The response object is discarded, so failures of this report are not visible to the
        // caller.
        request(url, listParams);
    }

    @Override
    public void xhRegReport(String uin, RequestCallback requestCallback) {
        List<Pair<String, String>> listParams = new ArrayList<>();
        // Reports a game login for uin; the outcome reaches requestCallback.
        String url = DodCoreConfig.URL + "data_report/report_game_login.php";

        listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        listParams.add(Pair.create("uin", uin));

        request(url, listParams, requestCallback);
    }

    @Override
    public void checkPayState(String orderId, final RequestCallback requestCallback) {
        List<Pair<String, String>> listParams = new ArrayList<>();
        // Asks whether the order with the app-side orderId has succeeded; the reply is left to the
        // callback to interpret.
        String url = DodCoreConfig.URL + "charge/check_order_success.php";

        listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        listParams.add(Pair.create("app_order_id", orderId));

        request(url, listParams, requestCallback);
    }

    @Override
    public void getURL(String appid, RequestCallback requestCallback) {
        List<Pair<String, String>> listParams = new ArrayList<>();
        String url = DodCoreConfig.URL + "help/get_html_index.php";

        // Sends the SDK version from DodSdkUtils.getVersion() together with the given appid.
        listParams.add(Pair.create("sdk_ver", DodSdkUtils.getVersion()));
        listParams.add(Pair.create("appid", appid));
        request(url, listParams, requestCallback);
    }

    @Override
    public JSONObject findAccount(String mobile, String type) {
        // The type argument is posted as "account_type".
        String url = DodCoreConfig.URL + "login/login_find_accountname_by_mobile.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        listParams.add(Pair.create("mobile", mobile));
        listParams.add(Pair.create("account_type", type));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject setRealName(String token, String name, String code, String uin) {
        String url = DodCoreConfig.URL + "login/login_verify_real_name.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        // The arguments are posted under other names: token goes as "account_name" and uin goes as
        // "token".
        listParams.add(Pair.create("account_name", token));
        listParams.add(Pair.create("real_name", name));
        listParams.add(Pair.create("id_card_str", code));
        listParams.add(Pair.create("token", uin));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject ReportRealName(Integer type, Integer time, String uin) {
        String url = DodCoreConfig.URL + "login/login_nppa_update_loginout.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        // uin is posted as "token"; type and time are converted with toString, so both must be
        // non-null.
        listParams.add(Pair.create("token", uin));
        listParams.add(Pair.create("behavior_type", type.toString()));
        listParams.add(Pair.create("timestamps", time.toString()));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject getRealNameState(String uin) {
        String url = DodCoreConfig.URL + "login/login_check_nppa_verify_result.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        // uin is posted under the "token" key.
        listParams.add(Pair.create("token", uin));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public JSONObject setNppaRealName(String token, String name, String code) {
        String url = DodCoreConfig.URL + "login/login_nppa_verify_real_name.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        // Unlike setRealName, the token argument is posted as "token" here.
        listParams.add(Pair.create("real_name", name));
        listParams.add(Pair.create("id_card_str", code));
        listParams.add(Pair.create("token", token));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));

        JSONObject ret = request(url, listParams);
        return ret;
    }

    @Override
    public void upLoadLeftTime(Integer left_time, String token, String uin, RequestCallback call_back) {
        // Both token and uin are sent, and the reply arrives through the callback.
        String url = DodCoreConfig.URL + "login/login_update_online_time.php";
        List<Pair<String, String>> listParams = new ArrayList<>();

        listParams.add(Pair.create("token", token));
        listParams.add(Pair.create("appid", DodCoreConfig.AppID));
        listParams.add(Pair.create("uin", uin));
        // left_time is converted with toString, so a null value throws before any request is made.
        listParams.add(Pair.create("onlinetime", left_time.toString()));

        request(url, listParams, call_back);
    }

}
