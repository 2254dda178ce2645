/*
 * Service contract for the API call log: writing one entry and reading entries back page by page.
 */
package cn.gallatec.resources.service;

import cn.gallatec.resources.entity.OperationLog;
import cn.gallatec.resources.enums.BaseOrderEnum;
import cn.gallatec.resources.result.ApiResult;

import java.util.LinkedHashMap;

/**
 * 接口调用日志
 */
public interface OperationLogService {

    /**
     * Persists one log entry as given.
     */
    void saveOpertionLog(OperationLog operationLog);

    /**
     * 分页查询，requestUrl按LIKE匹配，其余非空字段按相等匹配
     */
    ApiResult findPage(OperationLog probe, Integer pageSize, Integer pageNum, LinkedHashMap<String, BaseOrderEnum> sortMap);
}
