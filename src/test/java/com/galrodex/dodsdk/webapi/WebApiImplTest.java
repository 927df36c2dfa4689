package com.galrodex.dodsdk.webapi;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.util.Pair;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.Constants;
import com.galrodex.dodsdk.util.ConstantsRoleInfo;
import com.galrodex.dodsdk.util.DodCache;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebApiImplTest {
    private static final String ANSWER = "{\"ret\":0,\"uin\":\"u1\"}";
    private final WebApi api = new WebApiImpl();
    private HttpServer server;
    // what the server was last sent, and what it answers
    private String path;
    private Map<String, String> sent;
    private String answer = ANSWER;
    // what the callback was handed: JSONObject for onSuccess, else the onFail error
    private final List<Object> calls = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            calls.add(result);
        }

        @Override
        public void onFail(Object error) {
            calls.add(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        DodCache.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            sent = fields(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            byte[] reply = answer.getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        DodCoreConfig.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        DodCoreConfig.AppID = "100";
        DodCoreConfig.isDodXHAD = false;
        DodCoreConfig.m_shushuAppId = "";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Map<String, String> fields(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return fields;
    }

    // asserts the server's answer came back, and the path and fields (name, value, ...) it was sent
    private void check(Object reply, String path, String... fields) {
        assertEquals(ANSWER, reply.toString());
        assertEquals("/" + path, this.path);
        for (int i = 0; i < fields.length; i += 2)
            assertEquals(fields[i], fields[i + 1], sent.get(fields[i]));
    }

    private Object onlyCall() {
        assertEquals(1, calls.size());
        return calls.remove(0);
    }

    @Test
    public void accountRegistrationAndLogin() {
        check(api.normalRegAccount("bob", "pw"), "login/login_reg_account.php", "account_name", "bob", "passwd", "pw");
        check(api.normalLogin("bob", "pw"), "login/login_verify_passwd.php",
                "account_type", "2", "account_name", "bob", "passwd", "pw");
    }

    @Test
    public void mobilePasswordLogin() {
        check(api.mobileLogin("138", "pw"), "login/login_verify_mobile_passwd.php",
                "account_type", "1", "mobile", "138", "passwd", "pw");
    }

    @Test
    public void smsCodes() {
        check(api.mobileSendSms("138"), "login/login_mobile_send_sms_captcha.php", "mobile", "138");
        check(api.mobileLoginCheck("139"), "login/login_mobile_send_sms_captcha.php", "mobile", "139");
        check(api.VerificationCode("r", "t", "138"), "login/login_verify_captcha.php",
                "randstr", "r", "ticket", "t", "mobile", "138");
        check(api.mobileVerifyCode("138", "1234"), "login/login_verify_code.php", "mobile", "138", "verify_code", "1234");
    }

    @Test
    public void mobileAccountAndFlashLogin() {
        check(api.RegMobileAccount("138", "1234", "pw"), "login/login_reg_mobile_account.php",
                "mobile", "138", "verify_code", "1234", "passwd", "pw");
        DodCoreConfig.FlashAppId = "f1";
        check(api.mobileFlashLogin("tk"), "login/login_flash.php", "token", "tk", "flash_appid", "f1");
    }

    @Test
    public void guestLoginCarriesCommonFieldsAndBindsMobile() {
        check(api.guestLogin(), "login/login_guest.php", "appid", "100", "os", "android", "version", "1.0.0", "IdFa", "");
        for (String key : new String[]{"device_id", "blackBox", "Imei", "Mac", "AndroidID", "uuid", "dm_ad_param"})
            assertTrue(key, sent.containsKey(key));
        assertTrue(sent.get("uuid").matches("[0-9a-f-]{36}"));
        check(api.bindMobileSendSms("138"), "login/login_bind_mobile_send_sms_captcha.php", "mobile", "138");
        check(api.bindMobileVerifyCode("138", "1234", "vt"), "login/login_guest_bind_mobile_v2.php",
                "mobile", "138", "verify_code", "1234", "vfy_token", "vt");
    }

    @Test
    public void changeBoundMobile() {
        check(api.OldMobileSendSms("137"), "login/send_mobile_sms_captcha.php", "mobile", "137");
        check(api.OldBindMobileVerifyCode("137", "11"), "login/verify_mobile_code.php", "mobile", "137", "verify_code", "11");
        check(api.OldMobileChangeNewMobile("138", "22", "tk", "137"), "login/login_change_mobile.php",
                "new_mobile", "138", "new_mobile_code", "22", "token", "tk", "old_mobile", "137");
    }

    @Test
    public void passwordAndAccountLookup() {
        check(api.setPassword("tk", "u1", "pw"), "login/login_set_passwd.php", "token", "tk", "uin", "u1", "passwd", "pw");
        check(api.findAccount("138", "1"), "login/login_find_accountname_by_mobile.php", "mobile", "138", "account_type", "1");
        check(api.findAccountPwdCode("bob", "138"), "login/login_find_dod_account_pwd.php", "account_name", "bob", "mobile", "138");
    }

    @Test
    public void loginTokenAndActivation() {
        check(api.checkLogin("tk"), "login/check_login.php", "token", "tk");
        check(api.activeGame("card", "u1"), "login/login_active_account.php", "uin", "u1", "seq", "card");
    }

    @Test
    public void realNameChecksSendTextIntact() {
        check(api.setRealName("bob", "张三", "110", "tk"), "login/login_verify_real_name.php",
                "account_name", "bob", "real_name", "张三", "id_card_str", "110", "token", "tk");
        check(api.setNppaRealName("tk", "李四", "110"), "login/login_nppa_verify_real_name.php",
                "real_name", "李四", "id_card_str", "110", "token", "tk");
        check(api.getRealNameState("tk"), "login/login_check_nppa_verify_result.php", "token", "tk");
        check(api.ReportRealName(1, 1700000000, "tk"), "login/login_nppa_update_loginout.php",
                "token", "tk", "behavior_type", "1", "timestamps", "1700000000");
    }

    @Test
    public void onlineTime() {
        api.getCanOnlineTime("7", callback);
        check(onlyCall(), "login/fcm_config.php", "appid", "7");
        api.upLoadLeftTime(60, "tk", "u1", callback);
        check(onlyCall(), "login/login_update_online_time.php", "token", "tk", "uin", "u1", "onlinetime", "60");
    }

    @Test
    public void configsAndHelpPage() {
        api.getLoginConfig("7", callback);
        check(onlyCall(), "login/login_config.php", "appid", "7");
        api.getTextConfig("7", callback);
        check(onlyCall(), "login/text_config.php", "appid", "7");
        api.getURL("7", callback);
        check(onlyCall(), "help/get_html_index.php", "appid", "7", "sdk_ver", "1.0.0");
    }

    @Test
    public void ordersAndPayState() throws Exception {
        check(api.checkCanCreateOrder("u1", "p1", "6", "gems"), "charge/check_can_create_order.php",
                "uin", "u1", "productid", "p1", "price", "6", "product_name", "gems");
        String[][] platforms = {{Constants.PLATFORM_WX, "charge/wx/wx_create_order.php"},
                {Constants.PLATFORM_ALIPAY, "charge/alipay/alipay_create_order.php"},
                {Constants.PLATFORM_WX_H5, "charge/wx/wx_create_order_h5_direct.php"}};
        for (String[] platform : platforms) {
            List<Pair<String, String>> order = new ArrayList<>();
            order.add(Pair.create("productid", "p1"));
            api.createOrder(platform[0], order, callback);
            check(onlyCall(), platform[1], "productid", "p1", "appid", "100");
            assertNull(sent.get("role_id"));
        }
        URL url = new URL(api.getCreateOrderUrl(Constants.PLATFORM_WX, new ArrayList<>()));
        assertEquals(DodCoreConfig.URL + "charge/wx/wx_create_order_h5_direct.php", url.toString().split("\\?")[0]);
        assertEquals("100", fields(url.getQuery()).get("appid"));
        api.checkPayState("o1", callback);
        check(onlyCall(), "charge/check_order_success.php", "app_order_id", "o1");
    }

    @Test
    public void adOrdersCarryRoleFields() throws Exception {
        DodCoreConfig.isDodXHAD = true;
        ConstantsRoleInfo.RoleId = "r1";
        ConstantsRoleInfo.AreaName = "s1";
        api.createOrder(Constants.PLATFORM_WX, new ArrayList<>(), callback);
        check(onlyCall(), "charge/wx/wx_create_order.php", "ad_game_id", "", "role_id", "r1", "server_name", "s1");
        Map<String, String> query = fields(new URL(api.getCreateOrderUrl("", new ArrayList<>())).getQuery());
        assertEquals("", query.get("ad_game_id"));
        assertEquals("r1", query.get("role_id"));
        assertEquals("s1", query.get("server_name"));
    }

    @Test
    public void dataReports() throws Exception {
        check(api.dataReport("level", 5, "u1"), "data_report/report.php", "uin", "u1");
        assertEquals(5, new JSONObject(new String(Base64.decode(sent.get("data"), Base64.DEFAULT))).getInt("level"));
        ConstantsRoleInfo.RoleName = "hero";
        api.roleInfoDataReport("u1");
        check(ANSWER, "data_report/report_role_info.php", "uin", "u1", "role_name", "hero");
        api.xhRegReport("u1", callback);
        check(onlyCall(), "data_report/report_game_login.php", "uin", "u1");
    }

    @Test
    public void analyticsReportOnlyWithItsAppId() throws Exception {
        DodCoreConfig.m_shushuReportUrl = DodCoreConfig.URL + "sync_data";
        api.shushuDataReport("login", "u1", "n1", 1, "2026-12-16 10:00:00");
        assertNull(path);
        DodCoreConfig.m_shushuAppId = "sa1";
        DodCoreConfig.ReleaseHostUrl = "https://release.host/";
        api.shushuDataReport("login", "u1", "n1", 1, "2026-12-16 10:00:00");
        assertEquals("/sync_data", path);
        assertEquals("sa1", sent.get("appid"));
        JSONObject event = new JSONObject(sent.get("data"));
        assertEquals("login", event.getString("#event_name"));
        assertEquals("2026-12-16 10:00:00", event.getString("#time"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("release.host_100", properties.getString("dod_appid"));
        assertEquals("u1", properties.getString("sdkuin"));
        assertEquals("n1", properties.getString("numid"));
        assertEquals(1, properties.getInt("ret"));
    }

    @Test
    public void failedRequestsGiveRetCodes() throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(
                com.galrodex.dodsdk.util.ResourceUtils.getStringId(RuntimeEnvironment.getApplication(), "dod_login_server_response_data_error"));
        answer = "not json";
        JSONObject reply = api.guestLogin();
        assertEquals(-3, reply.getInt("ret"));
        assertEquals(text, reply.getString("info"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text));
        // before the game hands in its context
        java.lang.reflect.Field context = DodCache.class.getDeclaredField("applicationContext");
        context.setAccessible(true);
        context.set(DodCache.getInstance(), null);
        assertEquals(-3, api.guestLogin().getInt("ret"));

        DodCoreConfig.URL = "nohost/";
        assertEquals(-2, api.guestLogin().getInt("ret"));
        api.getLoginConfig("7", callback);
        assertEquals("{ret:-2}", onlyCall());

        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            DodCoreConfig.URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        reply = api.guestLogin();
        assertEquals(-9999, reply.getInt("ret"));
        assertTrue(reply.getString("info").length() > 0);
    }

    @Test
    public void unansweredRequestsTimeOut() throws Exception {
        // accepted by the system, never answered
        try (ServerSocket silent = new ServerSocket(0, 10, java.net.InetAddress.getLoopbackAddress())) {
            DodCoreConfig.URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            assertEquals(-404, api.guestLogin().getInt("ret"));
            api.checkPayState("o1", callback);
            assertEquals("{ret:-404}", onlyCall());
        }
    }

    @Test
    public void callbackRequestsWithoutAnswer() {
        answer = "";
        api.getLoginConfig("7", callback);
        assertEquals(-3, onlyCall());
        api.createOrder("unknown", new ArrayList<>(), callback);
        assertEquals(0, calls.size());
    }
}
