/*
 * Stand-in for the channel backend's login service (see ChannelBackend): answers the requests of
 * com.dalvevo.common.login.presenter.* from ChannelStore's accounts, sessions and bindings plus the
 * login data kept here per store (captchas, verify codes, trusted devices, failures, maintenance).
 * Codes: e1000 ok, e1001 wrong password, e1002 unknown account, e1003 blocked, e1004 captcha needed,
 * e1005 behaviour captcha needed, e1006 account waiting for deletion, e1007 maintenance,
 * e1008 name taken, e1009 wrong captcha/code, e1010 bad session, e1012/e1013/e1014 already bound,
 * eaa109 new device; guest status eaa035 (notice), eaa036 (must bind).
 */
package com.dalvevo.stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class LoginRoutes implements ChannelBackend.Routes {
    /** Wrong passwords in a row after which the login needs an image captcha. */
    static final int FAILURES_BEFORE_CAPTCHA = 3;
    /** Guest logins of an unbound device after which the answer advises binding (eaa035). */
    static final int GUEST_LOGINS_BEFORE_NOTICE = 3;
    /** Codes sent to one target after which a behaviour captcha is asked first. */
    static final int SENDS_BEFORE_BEHAVIOR = 3;

    /** What the login service keeps besides ChannelStore's accounts, sessions and bindings. */
    public static class LoginData {
        /** "deviceId:purpose" -> captcha text of the last picture */
        public final Map<String, String> captchas = new HashMap<>();
        /** login name (lower case) -> wrong passwords in a row */
        public final Map<String, Integer> failures = new HashMap<>();
        /** behaviour captcha tokens not yet used */
        public final Set<String> behaviorTokens = new HashSet<>();
        /** target (phone "area-number", email, login name) -> last verify code sent */
        public final Map<String, String> codes = new HashMap<>();
        public final Map<String, Integer> sends = new HashMap<>();
        /** userId -> devices trusted for the account */
        public final Map<String, Set<String>> devices = new HashMap<>();
        /** userIds of blocked accounts */
        public final Set<String> blocked = new HashSet<>();
        /** userIds of VIP members (the VIP prompt) */
        public final Set<String> vip = new HashSet<>();
        /** login names (lower case) whose login asks for a behaviour captcha */
        public final Set<String> behaviorLogin = new HashSet<>();
        /** device ids whose guest account must be bound before playing (eaa036) */
        public final Set<String> guestMustBind = new HashSet<>();
        public final Map<String, Integer> guestLogins = new HashMap<>();
        /** undo token -> userId of an account waiting for deletion */
        public final Map<String, String> undoTokens = new HashMap<>();
        /** valid activation codes of the closed test */
        public final Set<String> activationCodes = new HashSet<>();
        /** PC login QR codes -> userId that confirmed it ("" while waiting) */
        public final Map<String, String> qrCodes = new LinkedHashMap<>();
        /** End of the maintenance (epoch ms), 0 when login is open. */
        public long maintenanceUntil;
        public String refundTip = "";

        LoginData() {
            activationCodes.add("TW-CLOSED-TEST");
        }
    }

    private static final Map<ChannelStore, LoginData> DATA = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    public static synchronized LoginData data(ChannelStore store) {
        LoginData data = DATA.get(store);
        if (data == null) {
            data = new LoginData();
            DATA.put(store, data);
        }
        return data;
    }

    /** A behaviour captcha token, as the solved captcha page hands it back. */
    public static String behaviorToken(ChannelStore store) {
        String token = "bh" + UUID.randomUUID().toString().replace("-", "");
        synchronized (LoginRoutes.class) {
            data(store).behaviorTokens.add(token);
        }
        return token;
    }

    @Override
    public void register(ChannelBackend backend) {
        backend.route("login/login", r -> {
            LoginData data = data(r.store());
            if (data.maintenanceUntil > System.currentTimeMillis()) {
                return answer("e1007", "maintenance");
            }
            ChannelStore.Account account = r.store().byLoginName(r.param("loginName"));
            if (account == null) {
                return answer("e1002", "帳號不存在");
            }
            String name = account.loginName.toLowerCase();
            if (data.behaviorLogin.contains(name) && !useBehaviorToken(data, r.param("captcha"))) {
                Map<String, Object> a = answer("e1005", "請完成驗證");
                a.put("behaviorUrl", r.baseUrl() + "login/behavior");
                return a;
            }
            int failures = data.failures.getOrDefault(name, 0);
            if (failures >= FAILURES_BEFORE_CAPTCHA && !data.behaviorLogin.contains(name)) {
                if (r.param("captcha").isEmpty()) {
                    return answer("e1004", "請輸入驗證碼");
                }
                if (!checkCaptcha(data, r.param("deviceId"), "EFUN_LOGIN", r.param("captcha"))) {
                    return answer("e1009", "驗證碼錯誤");
                }
            }
            boolean bySession = r.param("loginPwd").isEmpty() && account == r.store().bySession(r.param("sessionToken"));
            if (!bySession && !account.password.equals(r.param("loginPwd"))) {
                data.failures.put(name, failures + 1);
                return answer("e1001", "密碼錯誤");
            }
            data.failures.remove(name);
            return loginAnswer(r, account, "login");
        });
        backend.route("login/register", r -> {
            LoginData data = data(r.store());
            String name = r.param("loginName");
            if (!name.matches("^[a-zA-Z]\\w{5,17}$") || r.param("loginPwd").length() < 6) {
                return answer("e1011", "帳號或密碼格式錯誤");
            }
            if (!r.param("captcha").isEmpty() && !checkCaptcha(data, r.param("deviceId"), "EFUN_REGISTER", r.param("captcha"))
                    && !useBehaviorToken(data, r.param("captcha"))) {
                return answer("e1009", "驗證碼錯誤");
            }
            ChannelStore.Account account = r.store().register(name, r.param("loginPwd"));
            if (account == null) {
                return answer("e1008", "帳號已存在");
            }
            trust(data, account, r.param("deviceId"));
            return loginAnswer(r, account, "register");
        });
        backend.route("login/getCaptcha", r -> {
            String text = String.valueOf(1000 + RANDOM.nextInt(9000));
            data(r.store()).captchas.put(r.param("deviceId") + ":" + r.param("purpose"), text);
            Map<String, Object> a = answer("e1000", "success");
            a.put("data", single("image", Base64.getEncoder().encodeToString(captchaImage(text))));
            return a;
        });
        backend.route("login/undoCancel", r -> {
            String userId = data(r.store()).undoTokens.remove(r.param("undoCancelToken"));
            ChannelStore.Account account = userId == null ? null : r.store().byId(userId);
            if (account == null) {
                return answer("e1010", "恢復失敗");
            }
            account.cancelled = false;
            return answer("e1000", "帳號已恢復");
        });
        backend.route("login/thirdLogin", r -> thirdLogin(r));
        backend.route("login/facebookLogin", r -> thirdLogin(r));
        backend.route("login/checkBind", r -> {
            ChannelStore.Account account = r.store().boundTo(r.param("thirdPlate"), r.param("thirdId"));
            String named = account == null ? null : namedBinding(r.store(), account, r.param("thirdPlate"));
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("bind", named != null);
            bean.put("userName", named == null ? "" : named);
            Map<String, Object> a = answer("e1000", "success");
            a.put("data", bean);
            return a;
        });
        backend.route("login/vipAlert", r -> {
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            Map<String, Object> a = answer("e1000", "success");
            a.put("data", single("needAlert", data(r.store()).vip.contains(account.userId)));
            return a;
        });
        backend.route("login/newDeviceCheck", r -> {
            LoginData data = data(r.store());
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            Set<String> devices = data.devices.get(account.userId);
            if (devices == null || devices.isEmpty() || devices.contains(r.param("deviceId"))) {
                trust(data, account, r.param("deviceId"));
                return answer("e1000", "success");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("phone", account.phone.isEmpty() ? "" : account.areaCode + "-" + account.phone);
            bean.put("email", account.email);
            bean.put("transferURL", r.baseUrl() + "login/behavior");
            Map<String, Object> a = answer("eaa109", "新裝置登入");
            a.put("data", bean);
            return a;
        });
        backend.route("login/sendCode", r -> sendCode(r));
        backend.route("login/bindNewDevice", r -> {
            LoginData data = data(r.store());
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            boolean ok = "behaviorPicture".equals(r.param("verifyType"))
                    ? useBehaviorToken(data, r.param("code"))
                    : useCode(data, r.param("target"), r.param("code"));
            if (!ok) {
                return answer("e1009", "驗證碼錯誤");
            }
            trust(data, account, r.param("deviceId"));
            return answer("e1000", "裝置驗證成功");
        });
        backend.route("login/bindPhone", r -> {
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null || !account.userId.equals(r.param("userId"))) {
                return answer("e1010", "登入已失效");
            }
            if (!account.phone.isEmpty()) {
                return answer("e1012", "此帳號已綁定手機");
            }
            String[] phone = r.param("phone").split("-", 2);
            for (ChannelStore.Account other : r.store().accounts.values()) {
                if (phone.length == 2 && other.phone.equals(phone[1]) && other.areaCode.equals(phone[0])) {
                    return answer("e1013", "此手機已綁定其他帳號");
                }
            }
            if (phone.length != 2 || !useCode(data(r.store()), r.param("phone"), r.param("code"))) {
                return answer("e1009", "驗證碼錯誤");
            }
            account.areaCode = phone[0];
            account.phone = phone[1];
            return answer("e1000", "手機綁定成功");
        });
        backend.route("login/bindEmail", r -> {
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null || !account.userId.equals(r.param("userId"))) {
                return answer("e1010", "登入已失效");
            }
            for (ChannelStore.Account other : r.store().accounts.values()) {
                if (other.email.equalsIgnoreCase(r.param("email"))) {
                    return answer("e1014", "此信箱已被綁定");
                }
            }
            if (!useCode(data(r.store()), r.param("email"), r.param("code"))) {
                return answer("e1009", "驗證碼錯誤");
            }
            account.email = r.param("email");
            return answer("e1000", "信箱綁定成功");
        });
        backend.route("login/userIcon", r -> {
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null || !account.userId.equals(r.param("userId"))) {
                return answer("e1010", "登入已失效");
            }
            Map<String, Object> a = answer("e1000", "success");
            a.put("data", single("icon", account.icon.isEmpty() ? r.baseUrl() + "login/avatar?userId=" + account.userId : account.icon));
            return a;
        });
        backend.route("login/changePassword", r -> {
            ChannelStore.Account account = r.store().byLoginName(r.param("loginName"));
            if (account == null) {
                return answer("e1002", "帳號不存在");
            }
            if (!account.password.equals(r.param("loginPwd"))) {
                return answer("e1001", "密碼錯誤");
            }
            account.password = r.param("newPwd");
            return answer("e1000", "密碼修改成功");
        });
        backend.route("login/retrievePassword", r -> {
            ChannelStore.Account account = r.store().byLoginName(r.param("loginName"));
            if (account == null) {
                return answer("e1002", "帳號不存在");
            }
            if (!useCode(data(r.store()), account.loginName.toLowerCase(), r.param("code"))) {
                return answer("e1009", "驗證碼錯誤");
            }
            account.password = r.param("newPwd");
            return answer("e1000", "密碼已重設");
        });
        backend.route("login/bindThird", r -> {
            ChannelStore.Account account = r.param("sessionToken").isEmpty()
                    ? r.store().boundTo("mac", r.param("guestId"))
                    : r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            ChannelStore.Account bound = r.store().boundTo(r.param("thirdPlate"), r.param("thirdId"));
            if (bound != null && bound != account) {
                return answer("e1013", "此帳號已綁定其他遊戲帳號");
            }
            r.store().bind(r.param("thirdPlate"), r.param("thirdId"), account);
            return answer("e1000", "綁定成功");
        });
        backend.route("login/activate", r -> data(r.store()).activationCodes.contains(r.param("activationCode"))
                ? answer("e1000", "啟用成功") : answer("e1009", "啟用碼錯誤"));
        backend.route("login/pcQrCode", r -> {
            String code = "pc" + UUID.randomUUID().toString().replace("-", "");
            data(r.store()).qrCodes.put(code, "");
            Map<String, Object> a = answer("e1000", "success");
            a.put("qrCode", code);
            return a;
        });
        backend.route("login/scanConfirm", r -> {
            LoginData data = data(r.store());
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            if (!"".equals(data.qrCodes.get(r.param("qrCode")))) {
                return answer("e1009", "二維碼無效或已使用");
            }
            data.qrCodes.put(r.param("qrCode"), account.userId);
            Map<String, Object> a = answer("e1000", "電腦版登入成功");
            a.put("userId", account.userId);
            a.put("sessionToken", r.store().newSession(account));
            return a;
        });
        backend.route("login/announcement", r -> {
            LoginData data = data(r.store());
            long left = (data.maintenanceUntil - System.currentTimeMillis()) / 1000;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("allowLogin", left > 0 ? 0 : 1);
            bean.put("remainSecond", Math.max(0, left));
            bean.put("title", left > 0 ? "伺服器維護中" : "");
            bean.put("content", left > 0 ? "維護期間暫停登入，請稍後再試" : "");
            bean.put("buttonContent", "官方網站");
            bean.put("buttonURL", r.baseUrl() + "web/notice.html");
            Map<String, Object> a = answer("e1000", "success");
            a.put("data", bean);
            return a;
        });
        backend.route("login/behavior", r -> "<html><body><h1>" + r.param("type") + "</h1>"
                + "<a id='verify' href='" + r.baseUrl() + "login/behaviorVerify'>verify</a></body></html>");
        backend.route("login/behaviorVerify", r -> "<html><body><script>location.href='efunbehavior://result?token="
                + behaviorToken(r.store()) + "';</script></body></html>");
        backend.route("login/avatar", r -> captchaImage(r.param("userId")));
    }

    private static Object thirdLogin(ChannelBackend.Request r) {
        LoginData data = data(r.store());
        if (data.maintenanceUntil > System.currentTimeMillis()) {
            return answer("e1007", "maintenance");
        }
        String platform = r.param("thirdPlate");
        if (platform.isEmpty() || r.param("thirdId").isEmpty()) {
            return answer("e1011", "缺少第三方帳號");
        }
        ChannelStore.Account account = r.store().thirdAccount(platform, r.param("thirdId"));
        String status = "";
        String message = "登入成功";
        if ("mac".equals(platform)) {
            String named = namedBinding(r.store(), account, platform);
            int logins = data.guestLogins.getOrDefault(r.param("thirdId"), 0) + 1;
            data.guestLogins.put(r.param("thirdId"), logins);
            if (named != null) {
                status = "eaa037";
                message = "此裝置的遊客帳號已綁定" + named + "，請使用該帳號登入";
            } else if (data.guestMustBind.contains(r.param("thirdId"))) {
                status = "eaa036";
                message = "遊客帳號須先綁定才能繼續遊戲";
            } else if (logins > GUEST_LOGINS_BEFORE_NOTICE) {
                status = "eaa035";
                message = "遊客帳號有遺失風險，建議綁定帳號";
            }
        }
        Map<String, Object> a = loginAnswer(r, account, "login");
        if (!(a.get("code").equals("e1000"))) {
            return a;
        }
        a.put("status", status);
        a.put("message", message);
        a.put("loginType", platform);
        return a;
    }

    /** What the account is known by besides the given platform: its login name or another binding. */
    private static String namedBinding(ChannelStore store, ChannelStore.Account account, String except) {
        if (!account.loginName.isEmpty()) {
            return account.loginName;
        }
        for (Map.Entry<String, String> binding : store.bindings.entrySet()) {
            if (binding.getValue().equals(account.userId) && !binding.getKey().startsWith(except + ":")) {
                return binding.getKey().substring(0, binding.getKey().indexOf(':'));
            }
        }
        return null;
    }

    private static Map<String, Object> loginAnswer(ChannelBackend.Request r, ChannelStore.Account account, String event) {
        LoginData data = data(r.store());
        if (data.blocked.contains(account.userId)) {
            return answer("e1003", "帳號已被封鎖");
        }
        if (account.cancelled) {
            String token = "undo" + UUID.randomUUID().toString().replace("-", "");
            data.undoTokens.put(token, account.userId);
            Map<String, Object> a = answer("e1006", "此帳號已申請刪除，是否恢復帳號並登入？");
            a.put("undoCancelToken", token);
            return a;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> a = answer("e1000", "登入成功");
        a.put("userId", account.userId);
        a.put("sessionToken", r.store().newSession(account));
        a.put("timestamp", timestamp);
        a.put("sign", Integer.toHexString((account.userId + timestamp + r.param("gameCode")).hashCode()));
        a.put("event", event);
        a.put("refundTip", data.refundTip);
        return a;
    }

    private static Object sendCode(ChannelBackend.Request r) {
        LoginData data = data(r.store());
        String purpose = r.param("purpose");
        String target = r.param("target");
        if ("retrievePassword".equals(purpose)) {
            ChannelStore.Account account = r.store().byLoginName(target);
            if (account == null) {
                return answer("e1002", "帳號不存在");
            }
            if (account.phone.isEmpty() && account.email.isEmpty()) {
                return answer("e1015", "此帳號未綁定手機或信箱");
            }
            target = account.loginName.toLowerCase();
        } else if ("newDevice".equals(purpose)) {
            ChannelStore.Account account = r.store().bySession(r.param("sessionToken"));
            if (account == null) {
                return answer("e1010", "登入已失效");
            }
            if (!target.equals(account.email) && !target.equals(account.areaCode + "-" + account.phone)) {
                return answer("e1011", "手機或信箱與帳號不符");
            }
        }
        if (target.isEmpty()) {
            return answer("e1011", "請輸入手機或信箱");
        }
        int sends = data.sends.getOrDefault(target, 0);
        if (sends >= SENDS_BEFORE_BEHAVIOR && !useBehaviorToken(data, r.param("captcha"))) {
            Map<String, Object> a = answer("e1005", "請完成驗證");
            a.put("data", single("behaviorUrl", r.baseUrl() + "login/behavior"));
            return a;
        }
        data.sends.put(target, sends + 1);
        data.codes.put(target, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return answer("e1000", "驗證碼已發送");
    }

    private static void trust(LoginData data, ChannelStore.Account account, String deviceId) {
        data.devices.computeIfAbsent(account.userId, k -> new HashSet<>()).add(deviceId);
    }

    private static boolean checkCaptcha(LoginData data, String deviceId, String purpose, String captcha) {
        String expected = data.captchas.remove(deviceId + ":" + purpose);
        return expected != null && expected.equalsIgnoreCase(captcha);
    }

    private static boolean useBehaviorToken(LoginData data, String token) {
        return data.behaviorTokens.remove(token);
    }

    private static boolean useCode(LoginData data, String target, String code) {
        String expected = data.codes.get(target);
        if (expected != null && expected.equals(code)) {
            data.codes.remove(target);
            return true;
        }
        return false;
    }

    static Map<String, Object> answer(String code, String message) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", code);
        a.put("message", message);
        return a;
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** A small PNG with the text drawn on it. */
    static byte[] captchaImage(String text) throws Exception {
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 36);
        g.setColor(Color.DARK_GRAY);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
            g.drawString(text.length() > 6 ? text.substring(0, 6) : text, 12, 26);
        } catch (Throwable noFonts) {
            // A JVM without fonts still answers a (blank) picture.
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
