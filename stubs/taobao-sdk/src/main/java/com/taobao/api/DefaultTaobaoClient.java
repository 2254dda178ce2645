// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Does not call the server: execute answers a new response of the request's response class whose
 * body is the JSON text of the method name, app key and parameters the request would send.
 */
public class DefaultTaobaoClient implements TaobaoClient {

    private final String appKey;

    /**
     * The server address and the secret are taken as the real client takes them; nothing is sent.
     */
    public DefaultTaobaoClient(String serverUrl, String appKey, String appSecret) {
        // Unlike the SDK, which signs with appSecret and posts to serverUrl, this client drops
        // both.
        this.appKey = appKey;
    }

    @Override
    public <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException {
        Map<String, Object> sent = new LinkedHashMap<>();
        sent.put("method", request.getApiMethodName());
        sent.put("app_key", appKey);
        sent.put("params", request.getTextParams());
        T response;
        try {
            response = request.getResponseClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ApiException("cannot create " + request.getResponseClass().getName(), e);
        }
        response.setBody(JSON.toJSONString(sent));
        return response;
    }
}
