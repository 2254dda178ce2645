/*
 * Turns on Spring's @Async support and defines the executors it uses. Methods that name
 * threadPoolAsyncTaskExecutor run on a fixed pool, and unnamed @Async methods fall to
 * getAsyncExecutor. Uncaught exceptions from void async methods go to the inner handler, which
 * only logs them.
 */
package cn.gallatec.resources.configuration;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.scheduling.annotation.AsyncConfigurer;
import org.springframework.scheduling.annotation.EnableAsync;

@Configuration
@EnableAsync
public class AsyncConfig implements AsyncConfigurer {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Must be a positive integer: both pools are sized from it, and Executors rejects zero or less
     * at startup.
     */
    @Value("${schedule.threadPoolAsyncTaskExecutor.thread.size}")
    private Integer threadSize;

    @Bean(name = "threadPoolAsyncTaskExecutor")
    public Executor threadPoolAsyncTaskExecutor()  {
        return Executors.newFixedThreadPool(threadSize);
    }
    
    @Bean(name = "scheduledExecutorService")
    public ScheduledExecutorService threadPoolAsyncScheduleExecutor()  {
        return Executors.newScheduledThreadPool(threadSize);
    }

    @Override
    public Executor getAsyncExecutor() {
        // SimpleAsyncTaskExecutor starts a new thread for every task and reuses none.
        return new SimpleAsyncTaskExecutor();
    }

    @Override
    public AsyncUncaughtExceptionHandler getAsyncUncaughtExceptionHandler() {
        return new CustomAsyncExceptionHandler();
    }

    /**
     * Logs the exception message, the method name and each argument on its own line; the stack
     * trace is not written.
     */
    class CustomAsyncExceptionHandler implements AsyncUncaughtExceptionHandler {

        @Override
        public void handleUncaughtException(
                final Throwable throwable, final Method method, final Object... obj) {

            logger.error("Exception message - " + throwable.getMessage());
            logger.error("Method name - " + method.getName());
            for (final Object param : obj) {
                logger.error("Param - " + param);
            }
        }
    }
}
