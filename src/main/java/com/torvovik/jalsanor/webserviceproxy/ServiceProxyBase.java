/*
 * Builds, signs and sends one HTTP request at a time and turns the reply into a ResultModel. A
 * caller resets state with newAction, sets the address with setAskUrl, adds values with
 * addParamter (plus a stream via setFileStream for uploads), then calls getResult. getResult
 * builds the signed URL through getUrl, sends a GET, a JSON POST or a raw-stream POST, and parses
 * code, msg and data. Parameters, address, stamp and stream live unguarded on the instance, so one
 * instance must not run two requests at once. The token, user id and app id persist across
 * requests and feed every signature.
 */
package com.torvovik.jalsanor.webserviceproxy;

import com.torvovik.jalsanor.webserviceproxy.models.ResultModel;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据交互父类
 *
 */
public class ServiceProxyBase {
    /**
     * Reused across requests. newAction clears it, and getUrl adds user_id, app_id and stamp, so
     * these also end up in the POST body.
     */
    private Map<String, Object> parameters;
    private String askUrl;
    /**
     * Milliseconds since the epoch, refreshed only by newAction.
     */
    private long stamp;
    /**
     * Appended to the signature input but never sent as a parameter. A null token adds nothing.
     */
    private String token;
    private String userId;
    private String appId;
    private InputStream fileStream;
    //---------------------------------------------- 服务器地址--------------------------------
    // 服务器地址
    public String baseUrl = "http://app.service.example:808";
    /* 修改服务器地址*/

    public void setBaseUrl(String ip) {
        baseUrl = ip;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    //-----------------------------------------------------------------------------------------

    public ServiceProxyBase() {
        parameters = new HashMap<String, Object>();
    }

    protected void setFileStream(InputStream file) {
        fileStream = file;
    }

    public void setToken(String t) {
        token = t;
    }

    public void setUserId(String u) {
        userId = u;
    }

    public void setAppId(String a) {
        appId = a;
    }

    protected void setAskUrl(String url) {
        askUrl = url;
    }

    // 用当前时间生成时间戳
    private void RefreshStamp() {
        // java.sql.Date keeps the milliseconds it is given, so stamp equals
        // System.currentTimeMillis() at the time of the call.
        Date stamptime = new Date(System.currentTimeMillis());
        stamp = stamptime.getTime();
    }

    /**
     * 清空参数集合并刷新时间戳
     */
    protected void newAction() {
        parameters.clear();
        RefreshStamp();
    }

    /**
     * 传送参数放入集合
     */
    protected void addParamter(String key, Object value) {
        parameters.put(key, value);
    }

    /**
     * 根据服务请求的模式，生成地址
     */
    public String getUrl(HttpMethod method) {
        String url = askUrl + "?";
        parameters.put("user_id", userId);
        parameters.put("app_id", appId);
        parameters.put("stamp", stamp);
        String paramurl = "";
        String sign = "";
        List<Map.Entry<String, Object>> infoIds = new ArrayList<Map.Entry<String, Object>>(parameters.entrySet());

        //排序
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1,
                               Map.Entry<String, Object> o2) {
                return (o1.getKey()).toString().compareTo(o2.getKey());
            }

        });
        // GET 和 FILE 的参数放在地址中，其他方式只放公共参数
        boolean isfirst = true;
        // For POST, the common fields are written into the query by hand and isfirst turns false,
        // so the loop below still builds the signature but adds no parameters to the URL.
        if (method != HttpMethod.GET && method != HttpMethod.FILE) {
            url += "user_id=" + userId + "&app_id=" + appId + "&stamp=" + stamp + "&";
            isfirst = false;
        }
        //生成签名和地址
        for (int i = 0; i < infoIds.size(); i++) {
            Map.Entry<String, Object> temp = infoIds.get(i);
            // Null values are skipped both in the signature and in the query.
            if (temp.getValue() == null)
                continue;
            sign += temp.getValue().toString();
            if (isfirst == true) {
                paramurl += temp.getKey().toString() + "=" + encodeValue(temp.getValue().toString()) + "&";
            }
        }
        // Example: app_id=a, index=0, size=10, stamp=1000, user_id=u and token t give the input
        // a0101000ut. The signature uses raw values, not the encoded ones.
        sign += token == null ? "" : token;
        String signTure = MD5.getMD5(sign);

        url += paramurl + "sign=" + signTure;
        return url;

    }

    private static String encodeValue(String value) {
        try {
            // The server takes '+' in the query as a literal plus, so a space goes as %20.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取JSON串并返回
     *
     * @return JSON
     */
    private String getJson() {
        Iterator<Map.Entry<String, Object>> iter = parameters.entrySet().iterator();
        JSONObject json = new JSONObject();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            try {
                // Keys come out in HashMap order, which is unspecified. A null value is not stored
                // by org.json's put, so that key is absent from the body.
                json.put(entry.getKey().toString(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    protected <T> ResultModel<T> getResult(HttpMethod method,Class<T> entityClass) throws Exception {

        // ----------设置 访问链接超时
        final BasicHttpParams httpParams = new BasicHttpParams();

        // Both the connect and read timeouts are 20 seconds, and a new client is built for every
        // call.
        HttpConnectionParams.setConnectionTimeout(httpParams, 1000 * 20); // 设置链接超时
        HttpConnectionParams.setSoTimeout(httpParams, 1000 * 20); // 设置数据读取超时

        // 连接
        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams); // 设置参数

        ResultModel<T> result = new ResultModel<T>();
        HttpResponse response = null;

        // getUrl runs before getJson, so the POST body also carries user_id, app_id and stamp.
        String url = getUrl(method);
        if (method == HttpMethod.GET) {
            HttpGet request = new HttpGet(new URI(url));
            response = httpClient.execute(request);
        } else if (method == HttpMethod.POST) {
            HttpPost request = new HttpPost(new URI(url));
            String json = getJson();
            StringEntity entity = new StringEntity(json, "utf-8");
            entity.setContentType("application/json");

            request.setEntity(entity);
            response = httpClient.execute(request);
        } else if (method == HttpMethod.FILE) {
            HttpPost request = new HttpPost(new URI(url));
            // The entity length is taken from fileStream.available() at the moment the request is
            // built.
            InputStreamEntity isEntity = new InputStreamEntity(fileStream, fileStream.available());
            request.setEntity(isEntity);
            response = httpClient.execute(request);
        }

        String resultStr = EntityUtils.toString(response.getEntity());
        JSONObject resultJson = new JSONObject(resultStr);

        // A reply without code, msg or data throws JSONException. The data text is parsed by Gson
        // into entityClass.
        result.setCode(resultJson.getInt("code"));
        result.setMsg(resultJson.getString("msg"));
        String dataStr = resultJson.getString("data");
        if (dataStr != "null") {
            Gson gson = new Gson();
            result.setData(gson.fromJson(dataStr, entityClass));
        }
        return result;
    }

}
