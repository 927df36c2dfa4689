package com.galrodex.dodsdk.webapi;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Form posts of WebApiImpl. Errors are thrown to the caller, which turns them into ret codes.
 */
public class DodHttpConnection {
    // the pairs as UTF-8 form data; a null value is sent empty
    private static String encode(List<Pair<String, String>> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Pair<String, String> p : params) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(p.first, "UTF-8"))
                        .append('=').append(URLEncoder.encode(p.second == null ? "" : p.second, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    // posts the pairs and returns the reply body, "" when the status is not 200
    public static String connect(String url, List<Pair<String, String>> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(3 * 1000);
            connection.setReadTimeout(3 * 1000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encode(params).getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != 200)
                return "";
            StringBuilder response = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                for (String line; (line = reader.readLine()) != null; )
                    response.append(line);
            }
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }

    // url with the pairs as its query string
    public static URL getHttpUrl(String url, List<Pair<String, String>> params) throws MalformedURLException {
        return new URL(url + "?" + encode(params));
    }
}
