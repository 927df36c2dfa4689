package com.galrodex.dodsdk.util;

public class Constants {
    // pay platforms of WebApi.createOrder
    public static final String PLATFORM_WX = "wx";
    public static final String PLATFORM_ALIPAY = "alipay";
    public static final String PLATFORM_WX_H5 = "wx_h5";
}
