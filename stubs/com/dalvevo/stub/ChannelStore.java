/*
 * Stand-in data of the channel's backend (see ChannelBackend): what the server holds, in memory, so
 * that register -> login -> bind -> query answer consistently. One instance per ChannelBackend.start().
 * Areas extend it here: add a field or map, with a comment saying which routes use it.
 */
package com.dalvevo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ChannelStore {

    public static class Account {
        public final String userId;
        /** The login name of an account registered with a password; "" for a third-party/guest one. */
        public String loginName = "";
        public String password = "";
        public String phone = "";
        public String areaCode = "";
        public String email = "";
        public String icon = "";
        /** "1" male, "0" female */
        public String sex = "1";
        /** Set while the account is cancelled (deleted, restorable). */
        public boolean cancelled;
        public long points;

        Account(String userId) {
            this.userId = userId;
        }
    }

    /** userId -> account */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** session token -> userId */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** "platform:thirdId" -> userId (third-party and guest "mac" logins bound to an account) */
    public final Map<String, String> bindings = new LinkedHashMap<>();
    /**
     * The server's config groups (ConfigRoutes). "{base}" stands for the server's address and
     * "{versionCode}" for the asking app's versionCode; tests may change the groups.
     */
    public final Map<String, JsonObject> config = new LinkedHashMap<>();
    private long nextUserId = 10001;

    public ChannelStore() {
        config.put("notice", json("{gameUrl:'{base}web/notice.html',width:0.8,height:0.8}"));
        config.put("login", json("{newDeviceCheckConfig:{newDeviceCheck:false,newDeviceCheckVersion:''},"
                + "logintype:[{logintype:'efun',order:1},{logintype:'google',order:2},{logintype:'fb',order:3},{logintype:'mac',order:4}]}"));
        config.put("advertisingAudit", json("{termsLink:'{base}web/terms.html',messageTerms:'{base}web/privacy.html'}"));
        config.put("service", json("{email:'cs@channel.example',emailSubject:'Customer service'}"));
        config.put("accountManagement", json("{deleteAccountReviewVersion:'{versionCode}',deleteAccountVersion:'{versionCode}',"
                + "deleteAccountUrl:'{base}web/delAccount.html',"
                + "deleteAccountType:[{deleteAccountType:'efun',order:1},{deleteAccountType:'google',order:2},"
                + "{deleteAccountType:'fb',order:3},{deleteAccountType:'mac',order:4}]}"));
        config.put("management", new JsonObject());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public synchronized Account newAccount() {
        Account account = new Account(String.valueOf(nextUserId++));
        accounts.put(account.userId, account);
        return account;
    }

    /** A new account with login name and password; null when the name is taken. */
    public synchronized Account register(String loginName, String password) {
        if (byLoginName(loginName) != null) {
            return null;
        }
        Account account = newAccount();
        account.loginName = loginName;
        account.password = password;
        return account;
    }

    /** Login names are compared without case. */
    public synchronized Account byLoginName(String loginName) {
        for (Account account : accounts.values()) {
            if (!account.loginName.isEmpty() && account.loginName.equalsIgnoreCase(loginName)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byId(String userId) {
        return accounts.get(userId);
    }

    public synchronized String newSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.userId);
        return token;
    }

    /** The account of a session token, null for an unknown token. */
    public synchronized Account bySession(String token) {
        String userId = sessions.get(token);
        return userId == null ? null : accounts.get(userId);
    }

    public synchronized void bind(String platform, String thirdId, Account account) {
        bindings.put(platform + ":" + thirdId, account.userId);
    }

    /** The account a third-party id is bound to, null when none. */
    public synchronized Account boundTo(String platform, String thirdId) {
        String userId = bindings.get(platform + ":" + thirdId);
        return userId == null ? null : accounts.get(userId);
    }

    /** A third-party id's account, made and bound on its first login. */
    public synchronized Account thirdAccount(String platform, String thirdId) {
        Account account = boundTo(platform, thirdId);
        if (account == null) {
            account = newAccount();
            bind(platform, thirdId, account);
        }
        return account;
    }

    /** Copies of the config groups as an app of this base address and versionCode sees them. */
    public synchronized JsonObject configFor(String group, String baseUrl, String versionCode) {
        JsonObject settings = config.get(group);
        if (settings == null) {
            return null;
        }
        String text = settings.toString().replace("{base}", baseUrl).replace("{versionCode}", versionCode);
        return json(text);
    }

}
