/*
 * Builds xUtils RequestParams for the app's HTTP calls through a lazily created shared instance.
 * Callers either pass name/value pairs, which become body parameters, or pass an object that the
 * shared Gson serializes against a given class, sent with a JSON content type. getKV wraps two
 * strings as a NameValuePair for the first style. Overloads taking an HttpMethod set it on the
 * request, and the rest leave the library default. getUrl builds a query string, and
 * getParamsOfFile attaches a single file as an octet-stream body.
 */
package com.raltatra.baselibrary.http;

import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.body.StringBody;

public class ParamsUtil {
    private static ParamsUtil instance;
    private Gson mGson;

    private ParamsUtil() {
        mGson = new Gson();
    }

    public static ParamsUtil getInstance() {
        if (instance == null) {
            synchronized (ParamsUtil.class) {
                instance = new ParamsUtil();
            }
        }
        return instance;
    }

    public RequestParams getParams(String url, NameValuePair... kv) {
        RequestParams params = new RequestParams(url);

        // Each pair becomes a body parameter in argument order; with no pairs the request carries
        // only the URL.
        for (NameValuePair pair : kv) {
            params.addBodyParameter(pair.getName(), pair.getValue());
        }
        return params;
    }
    public RequestParams getParams(HttpMethod httpMethod,String url, NameValuePair... kv) {
        RequestParams params = new RequestParams(url);
        params.setMethod(httpMethod);
        for (NameValuePair pair : kv) {
            params.addBodyParameter(pair.getName(), pair.getValue());
        }
        return params;
    }

    public <T> RequestParams getParams(String url, T object, Class clazz) {
        RequestParams params = new RequestParams(url);
        params.setHeader("Content-Type","application/json");
        // toJson with clazz serializes using that declared type rather than the object's runtime
        // class, so subclass-only fields are left out.
        params.setBodyContent(mGson.toJson(object, clazz));
        return params;
    }
    public <T> RequestParams getParams(HttpMethod httpMethod,String url, T object, Class clazz) {
        RequestParams params = new RequestParams(url);
        params.setMethod(httpMethod);
        params.setHeader("Content-Type","application/json");
        params.setBodyContent(mGson.toJson(object, clazz));
        try {
            // The same JSON is set both as body content and as an explicit UTF-8 StringBody
            // request body.
            StringBody sb = new StringBody(mGson.toJson(object, clazz), "UTF-8");
            params.setRequestBody(sb);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * Builds exactly what the HttpMethod and object overload of getParams builds.
     */
    public <T> RequestParams getParamsOfFormat(HttpMethod httpMethod,String url, T object, Class clazz) {
        RequestParams params = new RequestParams(url);
        params.setMethod(httpMethod);
        params.setHeader("Content-Type","application/json");
        params.setBodyContent(mGson.toJson(object, clazz));
        try {
            StringBody sb = new StringBody(mGson.toJson(object, clazz), "UTF-8");
            params.setRequestBody(sb);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }
    public <T> RequestParams getParams(String url, T object, Class clazz,boolean has) {
        RequestParams params = new RequestParams(url);
        params.setHeader("Content-Type","application/json");
        // With has true the JSON is wrapped as a one-element array, e.g. {"a":1} becomes
        // [{"a":1}]; with has false only the header is set and no body.
        if (has){
            String json="["+mGson.toJson(object, clazz)+"]";
            params.setBodyContent(json);
        }
        return params;
    }
    public String getUrl(String base, HashMap<String, String> params) {
        Set<String> key = params.keySet();
        Iterator<String> i = key.iterator();
        Collection<String> value = params.values();
        Iterator<String> v = value.iterator();
        String url = base + "?";
        while (i.hasNext()) {
            url = url + i.next() + "=" + v.next();
            if (i.hasNext()) {
                url = url + "&";
            }
        }
        return url;
    }

    public RequestParams getParamsOfFile(String url, File file) {
         RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type","application/octet-stream");
        // The file goes in under an empty parameter name.
        params.addBodyParameter("", file);
    return params;}

    public NameValuePair getKV(final String name, final String value) {
        // The anonymous pair returns the captured name and value unchanged on every call.
        return new NameValuePair() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        };
    }
}
