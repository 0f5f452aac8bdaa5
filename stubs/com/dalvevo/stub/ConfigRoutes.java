/*
 * Stand-in for the channel backend's config service (see ChannelBackend): answers
 * AppInfo.perGetConfig with the asked groups from ChannelStore.config, and serves the web pages
 * those groups name; the delete-account page's confirm link marks its session's account as deleted.
 */
package com.dalvevo.stub;

import com.google.gson.JsonObject;

import java.net.URLEncoder;

public class ConfigRoutes implements ChannelBackend.Routes {

    @Override
    public void register(ChannelBackend backend) {
        backend.route("config/perGetConfig", request -> {
            if (request.param("gameCode").isEmpty()) {
                return answer("e1001", "gameCode missing", null);
            }
            JsonObject data = new JsonObject();
            for (String group : request.param("groups").split(",")) {
                JsonObject value = request.store().configFor(group.trim(), request.baseUrl(), request.param("versionCode"));
                if (value != null) {
                    data.add(group.trim(), value);
                }
            }
            return answer("e1000", "success", data);
        });
        for (String page : new String[]{"notice", "terms", "privacy"}) {
            backend.route("web/" + page + ".html", request -> "<html><head><title>" + page + "</title></head>"
                    + "<body><h1>" + page + "</h1></body></html>");
        }
        backend.route("web/delAccount.html", request -> "<html><head><title>delAccount</title></head><body><h1>delAccount</h1>"
                + "<a id='confirm' href='" + request.baseUrl() + "web/delAccountConfirm?sessionToken="
                + URLEncoder.encode(request.param("sessionToken"), "UTF-8") + "'>confirm</a></body></html>");
        backend.route("web/delAccountConfirm", request -> {
            ChannelStore.Account account = request.store().bySession(request.param("sessionToken"));
            if (account != null) {
                account.cancelled = true;
            }
            return "<html><body><h1>" + (account == null ? "unknown account" : "account deleted") + "</h1></body></html>";
        });
    }

    static JsonObject answer(String code, String message, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
