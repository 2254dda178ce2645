/*
 * Builds a client for the open-platform REST router, with credentials read from the process
 * environment.
 */
package cn.gallatec.resources.util;

import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;

public class TaobaoClientUtil {

    private static final String SERVER_URL = "https://eco.taobao.com/router/rest";

    /**
     * 开放平台客户端，应用的key和密钥取自环境变量TAOBAO_APP_KEY、TAOBAO_APP_SECRET
     */
    public static TaobaoClient getTaobaoClient() {
        // Makes a new client on every call; an unset variable makes getenv return null.
        return new DefaultTaobaoClient(SERVER_URL, System.getenv("TAOBAO_APP_KEY"), System.getenv("TAOBAO_APP_SECRET"));
    }
}
