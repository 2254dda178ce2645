// Stand-in for the Taobao open-platform SDK, written for this project: the part that the two
// scene-push requests share. It never reaches AliGenie/Taobao.
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A scene push: the scene type and value, and the list of raw items that it pushes.
 */
public abstract class ScenePushRequest<T extends TaobaoResponse, P> implements TaobaoRequest<T> {

    private Long sceneType;
    private String sceneValue;
    private List<P> paramList;

    public void setSceneType(Long sceneType) {
        this.sceneType = sceneType;
    }

    public void setSceneValue(String sceneValue) {
        this.sceneValue = sceneValue;
    }

    public void setParamList(List<P> paramList) {
        this.paramList = paramList;
    }

    @Override
    public Map<String, Object> getTextParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("scene_type", sceneType);
        params.put("scene_value", sceneValue);
        // The SDK stores param_list as a JSON string; this map holds the list itself.
        params.put("param_list", paramList);
        return params;
    }
}
