// Stand-in for the app's backend, which can't be had: the chapter download area. getDownloadLink
// names a chapter's page images under https://img1.comics.example / https://img2.comics.example
// (the app rewrites them to img01/img02.mirror.example); StubServer serves /pages/{chapterId}/{NNN}.png
// on every host.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.StubServer.*;

final class DownloadRoutes {
    private DownloadRoutes() { }

    static void register() {
        // chapid : {"data":{"listlink":[url]}}; a locked VIP chapter has no links
        route("/api/story/getlinkdownloadofstory", r -> {
            JsonObject u = r.user();
            JsonObject ch = byId("chapters", r.p("chapid"));
            List<String> links = new ArrayList<>();
            if (ch != null && StoryRoutes.canRead(u, ch)) {
                List<String> hosts = StubServer.strings(config, "pageHosts");
                for (int k = 1; k <= i(ch, "Pages"); k++)
                    links.add(hosts.get(k % hosts.size()) + "/pages/" + s(ch, "Id") + "/" + String.format("%03d", k) + ".png");
            }
            return data(obj("listlink", links));
        });
    }
}
