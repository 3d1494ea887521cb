/*
 * Rewrites each outgoing OkHttp request: percent-encoded &, = and ? in the URL become literal
 * characters again, and Accept and Cache-Control headers are then added.
 */
package app.story.util;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // decode the escaped query separators back into the URL
        String newUrl = originalRequest.url().toString()
                .replace("%26", "&")
                .replace("%3D", "=")
                .replace("%3F", "?");

        Request.Builder builder = originalRequest.newBuilder();
        // builder.url parses the string again, so a path written as a%3Fb%3D1 becomes path a with
        // the query b=1.
        builder.url(newUrl);
        // addHeader appends instead of replacing, so a request that already has Accept sends both
        // values.
        builder.addHeader("Accept", "Application/JSON");
        builder.addHeader("Cache-Control", "max-age=25000");
        return chain.proceed(builder.build());
    }

    public HeaderInterceptor() {}

    /**
     * The argument is ignored; both constructors build the same interceptor.
     */
    public HeaderInterceptor(String value) {}
}
