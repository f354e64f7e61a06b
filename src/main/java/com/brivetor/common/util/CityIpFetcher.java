/*
 * Looks up the device's public IP and region on a background thread and publishes them as static
 * values. fetchNetIp returns at once; the worker sends a GET to ApiConfig.cityUrl, keeps the body
 * only on HTTP 200, cuts the first JSON object out of it, parses it with Gson into CityBean and
 * copies its code, IP and name into ConstantCommon. Callers get no signal of when or whether this
 * finished, and on any failure the earlier values stay.
 */
package com.brivetor.common.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.process.config.ApiConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 获取ip地址和省份信息（搜狐接口）
 */

public class CityIpFetcher {
    private static String TAG = CityIpFetcher.class.getSimpleName();
    /**
     * Written by the worker thread and read elsewhere with no synchronization; it is null until
     * the first parse.
     */
    public static CityBean cityBean;

    public static void fetchNetIp() {
        Log.i(TAG, "getNetIpBySohu: 获取ip地址和省份");
        requestCityInfo(ApiConfig.cityUrl);
    }


    private static void requestCityInfo(final String url) {

        // Runs off the calling thread because the request blocks; nothing joins this thread or
        // reports back.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL urlLocal = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) urlLocal.openConnection();
                    int code = urlConnection.getResponseCode();
                    // Any other status leaves cityBean and the ConstantCommon values untouched.
                    if (code == 200) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));

                        StringBuilder response = new StringBuilder();
                        // 将读取到的每一行字符串都拼接到response中
                        for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine())
                            response.append(line);

                        inputStream.close();

                        // The JSON object is cut from the first "{" to the first "}" inclusive, so
                        // `var x = {"a":"1"};` becomes `{"a":"1"}`. Without both braces, or with
                        // bad JSON, nothing is set.
                        String msg = response.substring(response.indexOf("{"), response.indexOf("}") + 1);

                        if (!TextUtils.isEmpty(msg)) {
                            // Assigned before the null check, so a parse that yields null still
                            // replaces the earlier cityBean while ConstantCommon keeps its old
                            // values.
                            cityBean = new Gson().fromJson(msg, CityBean.class);
                            Log.i(TAG, "run: cityBean = " + cityBean);
                            if (cityBean != null) {
                                ConstantCommon.cityCode = cityBean.cid; //设置地区代码
                                ConstantCommon.cityIp = cityBean.cip;//设置ip
                                ConstantCommon.cityName = cityBean.cname;//设置地区
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();

                } catch (IOException | RuntimeException e) { // also a body with no JSON object in it
                    e.printStackTrace();

                }
            }
        });
        thread.start();
    }

    /**
     * Gson fills these fields by JSON key: cip is the IP, cid the region code and cname the region
     * name.
     */
    public class CityBean {
        public String cip;
        public String cid;
        public String cname;

        @Override
        public String toString() {
            return "CityBean{" +
                    "cip='" + cip + '\'' +
                    ", cid='" + cid + '\'' +
                    ", cname='" + cname + '\'' +
                    '}';
        }
    }

}
