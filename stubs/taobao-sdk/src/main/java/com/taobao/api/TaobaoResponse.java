// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api;

public abstract class TaobaoResponse {

    /**
     * Unlike the SDK, this response has no error code or isSuccess.
     */
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
