package com.galrodex.dodsdk;

import android.util.Pair;

import com.galrodex.dodsdk.api.DodCoreConfig;
import com.galrodex.dodsdk.callback.RequestCallback;
import com.galrodex.dodsdk.util.Constants;
import com.galrodex.dodsdk.util.DodCache;
import com.galrodex.dodsdk.webapi.WebApi;
import com.galrodex.dodsdk.webapi.WebApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: does a game's part against the server at -Ddod.url and prints each reply.
 * mvn -B -q test -Dtest=WebApiExample -Ddod.url=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class WebApiExample {
    @Test
    public void run() {
        DodCache.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        DodCoreConfig.URL = System.getProperty("dod.url", "http://127.0.0.1:8080/");
        DodCoreConfig.AppID = "100";
        WebApi api = new WebApiImpl();
        RequestCallback print = new RequestCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                System.out.println(result);
            }

            @Override
            public void onFail(Object error) {
                System.out.println("failed: " + error);
            }
        };

        System.out.println(api.guestLogin());
        System.out.println(api.normalRegAccount("player1", "secret"));
        System.out.println(api.normalLogin("player1", "secret"));
        api.getLoginConfig(DodCoreConfig.AppID, print);
        List<Pair<String, String>> order = new ArrayList<>();
        order.add(Pair.create("app_order_id", "order-1"));
        order.add(Pair.create("productid", "gems_60"));
        api.createOrder(Constants.PLATFORM_ALIPAY, order, print);
        api.checkPayState("order-1", print);
    }
}
