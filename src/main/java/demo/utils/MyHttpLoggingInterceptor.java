/*
 * OkHttp interceptor that writes through a caller-supplied Logger, so whoever builds the client
 * chooses where the output goes.
 */
package demo.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求行、响应码与响应体
 */
public class MyHttpLoggingInterceptor implements Interceptor {
    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public MyHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies at most 4096 bytes without consuming the body, so later reads still get
        // the full content; longer bodies appear truncated in the log.
        logger.log("<-- " + response.code() + " " + request.url() + " " + response.peekBody(4096).string());
        return response;
    }
}
