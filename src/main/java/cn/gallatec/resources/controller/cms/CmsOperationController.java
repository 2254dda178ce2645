/*
 * Lists operation log entries for the CMS, newest first, restricted to request URLs matching a
 * fixed pattern.
 */
package cn.gallatec.resources.controller.cms;

import cn.gallatec.resources.entity.OperationLog;
import cn.gallatec.resources.enums.BaseOrderEnum;
import cn.gallatec.resources.result.ApiResult;
import cn.gallatec.resources.service.OperationLogService;

import java.util.LinkedHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/cms/log")
public class CmsOperationController {

  @Autowired
  OperationLogService operationLogService;

  @GetMapping
  public ApiResult list(OperationLog operationLog, Integer pageSize, Integer pageNum){
    // Overwrites whatever requestUrl the caller sent with a pattern carrying % wildcard
    // characters.
    operationLog.setRequestUrl("%/api/v%");
    // pageSize comes before pageNum here, the reverse of the other controllers. The anonymous
    // LinkedHashMap keeps sort keys in insertion order.
    return operationLogService.findPage(operationLog, pageSize, pageNum, new LinkedHashMap<String, BaseOrderEnum>(){{
      put("gmtCreated", BaseOrderEnum.DESC);
    }});
  }
}
