/*
 * Holds one process-wide OkHttpClient whose cookie jar keeps cookies in a static map keyed by host
 * name, so every caller of getClient shares the same session cookies. A newly saved list replaces
 * the host's whole previous list, and a request to a host with nothing stored gets an empty list.
 */
package com.example.controlsystemofwatercycle.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/*
* 这是一个单例类 为了防止 多次创建对象  cookie为空等
* singleton
*/
public final class CookieHttpClient {

    private static HashMap<String,List<Cookie>> cookieStore = new HashMap<>();

    private static OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    //保存cookie
                    cookieStore.put(url.host(),cookies);

                }
                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    //load cookie
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return null != cookies ? cookies : new ArrayList<Cookie>();
                }
            })
            .build();

    /*
    * get okhttpclient instance
    * @return okhttpclient
    */
    public static OkHttpClient getClient(){
        return client;
    }

}
