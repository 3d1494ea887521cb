package app.story.util;

import d.B;
import d.I;
import d.N;
import d.a.c.g_2;

import java.io.IOException;

/**
 * Rewrites each request passed through: unescapes three separators in its URL and adds fixed JSON
 * and cache headers.
 */
public class HeaderInterceptor implements B {

    @Override
    public N a(B.a_2 chain) throws IOException {
        g_2 realChain = (g_2) chain;
        I originalRequest = realChain.f;
        // decode the escaped query separators back into the URL
        String newUrl = originalRequest.a_5.j
                .replace("%26", "&")
                .replace("%3D", "=")
                .replace("%3F", "?");

        I.a_2 builder = new I.a_2(originalRequest);
        builder.a(newUrl);
        // max-age counts seconds, so 25000 is about 6.9 hours.
        builder.c_4.a("Accept", "Application/JSON");
        builder.c_4.a("Cache-Control", "max-age=25000");
        return realChain.a(builder.a(), realChain.b, realChain.c_4, realChain.d);
    }

    public HeaderInterceptor() {}

    public HeaderInterceptor(String value) {}
}
