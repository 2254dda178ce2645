/*
 * Builds an OperationLog from the values the logging aspect captured and saves it through
 * OperationLogService on the executor bean named threadPoolAsyncTaskExecutor. The method is
 * invoked through the Spring proxy, so the controller's thread returns at once while serializing
 * and saving run on a pool thread.
 */
package cn.gallatec.resources.assist.async;

import cn.gallatec.resources.entity.OperationLog;
import cn.gallatec.resources.service.OperationLogService;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.concurrent.Future;

import javax.servlet.ServletResponse;

import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.AsyncResult;
import org.springframework.stereotype.Component;

@Component
public class AsyncOperationLogHandler {
    private static final Logger log = LoggerFactory.getLogger(AsyncOperationLogHandler.class);


    @Autowired
    OperationLogService operationLogService;



    /**
     * Runs on the fixed pool defined in AsyncConfig; a failure anywhere in building, serializing
     * or saving is logged with the URI, and the entry is dropped.
     */
    @Async("threadPoolAsyncTaskExecutor")
    public void asyncHandleLog(JoinPoint joinPoint, String channel, String uid, String ip, String requestUri, Object retVal) {

        OperationLog operationLog = new OperationLog();
        try {
            operationLog.setUId(uid);
            operationLog.setChannelCode(channel);
            operationLog.setIp(ip);
            // Only the simple method name is stored, so same-named methods in different
            // controllers are not told apart.
            operationLog.setMethodName(joinPoint.getSignature().getName());
            operationLog.setRequestUrl(requestUri);
            // A servlet response argument cannot be written as JSON once the controller has used it.
            operationLog.setParamJson(JSON.toJSONString(Arrays.stream(joinPoint.getArgs())
                    .filter(arg -> !(arg instanceof ServletResponse)).toArray()));
            // The controller's return value is serialized with fastjson defaults; a null return
            // gives the string null.
            operationLog.setReturnData(JSON.toJSONString(retVal));
            operationLogService.saveOpertionLog(operationLog);
        } catch (Exception e) {
            log.error("URL : {} 记录操作日志信息失败  message :{} " ,requestUri,e);
        }
    }


    @Async
    public Future<String> asyncMethodWithReturnType() {
        log.error("Execute method asynchronously "  + Thread.currentThread().getName());
        try {
            Thread.sleep(5000);
            return new AsyncResult<String>("hello world !!!!");
        } catch (InterruptedException e) {
            return null;
        }
    }

}
