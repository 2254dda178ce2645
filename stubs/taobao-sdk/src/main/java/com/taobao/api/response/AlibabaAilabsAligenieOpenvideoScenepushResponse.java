// Stand-in for the Taobao open-platform SDK class of this name, written for this project.
// It never reaches AliGenie/Taobao: nothing here makes a network call.
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class AlibabaAilabsAligenieOpenvideoScenepushResponse extends TaobaoResponse {
}
