// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api;

import java.util.Map;

/**
 * This has no check or timestamp methods, unlike the SDK's interface.
 */
public interface TaobaoRequest<T extends TaobaoResponse> {

    /** API method name, e.g. "alibaba.ailabs.aligenie.openvideoalbum.scenepush". */
    String getApiMethodName();

    /** Parameters the request would send, keyed by their snake_case API names, in order. */
    Map<String, Object> getTextParams();

    Class<T> getResponseClass();
}
