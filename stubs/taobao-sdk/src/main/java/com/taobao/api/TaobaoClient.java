// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api;

public interface TaobaoClient {

    <T extends TaobaoResponse> T execute(TaobaoRequest<T> request) throws ApiException;
}
