// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api;

public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
