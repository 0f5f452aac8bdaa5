/*
 * Stand-in for the channel backend's platform part (DESIGN.md §6): the requests of PlatformManager and
 * of the presenters in com.dalvevo.common.pf.presenter (menu config, activities, member info, phone
 * areas, points, bind-phone gift, account binding, phone unbinding, image upload, customer-service
 * questions and replies), plus the web pages and images the answers point at. Accounts come from the
 * shared ChannelStore; what only the platform keeps (gifts taken, roles, questions, images) is in
 * PfRoutes.Data, fresh on each ChannelBackend.start().
 */
package com.dalvevo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PfRoutes implements ChannelBackend.Routes {

    /** Questions per page of the customer-service lists. */
    public static final int PAGE_SIZE = 10;
    private static Data data = new Data();

    /** What the platform keeps besides the accounts. */
    public static class Data {
        /**
         * The menu config (platform/getCdkg); "{base}" stands for the server's address.
         */
        public JsonObject menu = JsonParser.parseString("{dVis:false,menuInfo:["
                + "{id:'1',name:'會員中心',vis:true,process:false,subList:["
                + "{id:'1-1',name:'會員資料',vis:true,process:false},"
                + "{id:'1-2',name:'系統資訊',vis:true,process:false,subList:["
                + "{id:'1-2-1',name:'公告',url:'{base}web/pf/notice.html',vis:true,process:false},"
                + "{id:'1-2-2',name:'規範',url:'{base}web/pf/rule.html',vis:true,process:false},"
                + "{id:'1-2-3',name:'審核中',url:'{base}web/pf/process.html',vis:true,process:true}]},"
                + "{id:'1-3',name:'解除綁定',vis:true,process:false}]},"
                + "{id:'2',name:'最新消息',vis:true,process:false,subList:["
                + "{id:'2-1',name:'新聞',url:'{base}web/pf/news.html',vis:true,process:false},"
                + "{id:'2-2',name:'公告',url:'{base}web/pf/notice.html',vis:true,process:false}]},"
                + "{id:'3',name:'客服中心',vis:true,process:false,subList:["
                + "{id:'3-1',name:'我的回覆',vis:true,process:false},"
                + "{id:'3-2',name:'我要提問',vis:true,process:false,subList:[]}]}]}").getAsJsonObject();
        /** Activities of every server: {activityName, activityUrl} ("{base}" as in menu). */
        public final List<Map<String, String>> activities = new ArrayList<>();
        /** userIds that took the bind-phone gift */
        public final Set<String> giftTaken = new HashSet<>();
        /** userId -> roles the game reported (startPlatform): {serverCode, roleid, name} */
        public final Map<String, List<Map<String, String>>> roles = new LinkedHashMap<>();
        /** online-time reports as sent: "prevUid_minutes_0-uid" */
        public final List<String> onlineTimes = new ArrayList<>();
        /** image name -> JPEG bytes (platform/imageUploadByChar) */
        public final Map<String, byte[]> images = new LinkedHashMap<>();
        /** questions in the order asked */
        public final List<Question> questions = new ArrayList<>();
        private int nextId = 1;

        Data() {
            activities.add(activity("春節活動", "{base}web/pf/event.html"));
            activities.add(activity("儲值回饋", "{base}web/pf/event.html"));
        }

        private static Map<String, String> activity(String name, String url) {
            Map<String, String> activity = new LinkedHashMap<>();
            activity.put("activityName", name);
            activity.put("activityUrl", url);
            return activity;
        }

        /** A customer-service answer to a question, as the agent would write it. */
        public synchronized Reply csReply(Question question, String content) {
            Reply reply = new Reply(nextId++, "cs", content, "");
            question.replies.add(reply);
            return reply;
        }

        public synchronized Question ask(String userId, String content, String img) {
            Question question = new Question(String.valueOf(nextId++), userId, content, img);
            questions.add(question);
            return question;
        }

        synchronized Reply playerReply(Question question, String content, String pictureUrl) {
            Reply reply = new Reply(nextId++, "player", content, pictureUrl);
            question.replies.add(reply);
            return reply;
        }
    }

    public static class Question {
        public final String id;
        public final String userId;
        public final String content;
        public final String img;
        public final String createTime = now();
        /** closed questions are the "old" ones; rating an answer closes the question */
        public boolean closed;
        public String problemType, phone, email, roleId, serverCode;
        public final List<Reply> replies = new ArrayList<>();

        Question(String id, String userId, String content, String img) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.img = img;
        }
    }

    public static class Reply {
        public final int id;
        public final String replyRole;
        public final String content;
        public final String pictureUrl;
        public final String replyTime = now();
        public String score = "";

        Reply(int id, String replyRole, String content, String pictureUrl) {
            this.id = id;
            this.replyRole = replyRole;
            this.content = content;
            this.pictureUrl = pictureUrl;
        }
    }

    /** The platform data of the running backend. */
    public static Data data() {
        return data;
    }

    @Override
    public void register(ChannelBackend backend) {
        data = new Data();
        backend.route("platform/getCdkg", request -> {
            ChannelStore.Account account = request.store().byId(request.param("uid"));
            if (account == null) {
                return result("e1001", "unknown user");
            }
            synchronized (data) {
                data.onlineTimes.add(request.param("onlineTime"));
                List<Map<String, String>> roles = data.roles.computeIfAbsent(account.userId, k -> new ArrayList<>());
                roles.removeIf(role -> role.get("roleid").equals(request.param("roleId"))
                        && role.get("serverCode").equals(request.param("serverCode")));
                Map<String, String> role = new LinkedHashMap<>();
                role.put("serverCode", request.param("serverCode"));
                role.put("roleid", request.param("roleId"));
                role.put("name", request.param("roleName"));
                roles.add(role);
            }
            Map<String, Object> answer = result("e1000", "ok");
            answer.put("data", JsonParser.parseString(data.menu.toString().replace("{base}", request.baseUrl())));
            return answer;
        });
        backend.route("platform/getActivityList", request -> {
            Map<String, Object> answer = result("1000", "ok");
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> activity : data.activities) {
                Map<String, String> copy = new LinkedHashMap<>(activity);
                copy.put("activityUrl", copy.get("activityUrl").replace("{base}", request.baseUrl()));
                list.add(copy);
            }
            answer.put("result", list);
            return answer;
        });
        backend.route("platform/getMemberInfo", request -> {
            ChannelStore.Account account = request.store().byId(request.param("uid"));
            if (account == null) {
                return result("1001", "unknown user");
            }
            return memberInfo(request.store(), account);
        });
        backend.route("platform/getAreaCode", request -> {
            Map<String, Object> answer = result("1000", "ok");
            List<Map<String, String>> hot = new ArrayList<>();
            hot.add(area("886", "台灣 +886", "^0{0,1}[6,7,9](?:\\d{7}|\\d{8}|\\d{10})$"));
            hot.add(area("852", "香港 +852", "^0{0,1}[1,5,6,9](?:\\d{7}|\\d{8}|\\d{12})$"));
            hot.add(area("853", "澳門 +853", "^6\\d{7}$"));
            Map<String, Object> areaBean = new LinkedHashMap<>();
            areaBean.put("hot", hot);
            Map<String, Object> dataBean = new LinkedHashMap<>();
            dataBean.put("area", areaBean);
            answer.put("data", dataBean);
            return answer;
        });
        backend.route("platform/pointSurplus", request -> {
            ChannelStore.Account account = request.store().byId(request.param("uid"));
            if (account == null) {
                return result("1001", "unknown user");
            }
            Map<String, Object> answer = result("1000", "ok");
            answer.put("sumPoint", String.valueOf(account.points));
            return answer;
        });
        backend.route("platform/getBindPhoneGift", request -> {
            ChannelStore.Account account = request.store().byId(request.param("uid"));
            if (account == null) {
                return result("e1001", "unknown user");
            }
            synchronized (data) {
                if (account.phone.isEmpty()) {
                    return result("e1002", "請先綁定手機");
                }
                if (!data.giftTaken.add(account.userId)) {
                    return result("e1003", "禮包已領取");
                }
            }
            return result("e1000", "禮包領取成功，已發送至角色 " + request.param("roleName"));
        });
        backend.route("platform/bindAccount", request -> {
            ChannelStore store = request.store();
            synchronized (store) {
                ChannelStore.Account account = store.byId(request.param("uid"));
                if (account == null) {
                    return result("1001", "unknown user");
                }
                if (!account.loginName.isEmpty()) {
                    return result("1002", "已綁定帳號");
                }
                if (store.byLoginName(request.param("account")) != null) {
                    return result("1003", "帳號已存在");
                }
                account.loginName = request.param("account");
                account.password = request.param("pwd");
            }
            return result("1000", "綁定成功");
        });
        backend.route("platform/unbindAccount", request -> {
            String[] phone = request.param("phone").split("-", 2);
            ChannelStore store = request.store();
            synchronized (store) {
                ChannelStore.Account bound = null;
                for (ChannelStore.Account account : store.accounts.values()) {
                    if (phone.length == 2 && phone[0].equals(account.areaCode) && phone[1].equals(account.phone)) {
                        bound = account;
                    }
                }
                if (bound == null) {
                    return result("e1005", "此手機號碼未綁定帳號");
                }
                if (!codeMatches(store, request.param("phone"), request.param("vcode"))) {
                    return result("e1004", "驗證碼錯誤");
                }
                bound.phone = "";
                bound.areaCode = "";
            }
            return result("e1000", "解綁成功");
        });
        backend.route("platform/imageUploadByChar", request -> {
            String hex = request.param("content");
            if (request.store().byId(request.param("uid")) == null) {
                return result("1001", "unknown user");
            }
            if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
                return result("1005", "圖片內容錯誤");
            }
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            String name = request.param("type") + "_" + request.param("name");
            synchronized (data) {
                data.images.put(name, bytes);
            }
            Map<String, Object> answer = result("1000", "上傳成功");
            answer.put("imgUrl", request.baseUrl() + "pf/img?name=" + name);
            return answer;
        });
        backend.route("pf/img", request -> {
            byte[] image = data.images.get(request.param("name"));
            if (image == null) {
                throw new ChannelBackend.HttpError(404, "no image " + request.param("name"));
            }
            return image;
        });
        backend.route("platform/memberUpdateIcon", request -> {
            ChannelStore.Account account = request.store().bySession(request.param("token"));
            if (account == null) {
                return result("1001", "unknown token");
            }
            account.icon = request.param("imgUrl");
            return result("1000", "ok");
        });
        backend.route("cs/findGameServerRole", request -> {
            if (request.store().byId(request.param("uid")) == null) {
                return result("1001", "unknown user");
            }
            Map<String, Object> answer = result("1000", "ok");
            answer.put("gameName", "Dalvevo");
            answer.put("serverName", "伺服器 " + request.param("serverCode"));
            List<Map<String, String>> list = new ArrayList<>();
            synchronized (data) {
                for (Map<String, String> role : data.roles.getOrDefault(request.param("uid"), new ArrayList<>())) {
                    if (role.get("serverCode").equals(request.param("serverCode"))) {
                        list.add(role);
                    }
                }
            }
            answer.put("list", list);
            return answer;
        });
        backend.route("cs/csCreate", request -> {
            ChannelStore.Account account = request.store().bySession(request.param("token"));
            if (account == null) {
                return result("1001", "unknown token");
            }
            String phone = request.param("phone");
            if (request.param("content").trim().isEmpty()) {
                return result("1006", "請輸入問題內容");
            }
            if (phone.substring(phone.indexOf('-') + 1).isEmpty() && request.param("email").isEmpty()) {
                return result("1007", "請填寫聯繫方式");
            }
            String[] pics = request.param("picUrls").split(",");
            Question question = data.ask(account.userId, request.param("content"), pics[0]);
            question.problemType = request.param("problemType");
            question.phone = phone;
            question.email = request.param("email");
            question.roleId = request.param("roleId");
            question.serverCode = request.param("serverCode");
            for (int i = 1; i < pics.length; i++) {
                data.playerReply(question, "", pics[i]);
            }
            return result("1000", "提交成功");
        });
        backend.route("cs/getNewOldQuestionList", request -> {
            ChannelStore.Account account = request.store().bySession(request.param("token"));
            if (account == null) {
                return result("1001", "unknown token");
            }
            boolean old = "1".equals(request.param("type"));
            List<Map<String, String>> mine = new ArrayList<>();
            synchronized (data) {
                for (int i = data.questions.size() - 1; i >= 0; i--) {
                    Question question = data.questions.get(i);
                    if (question.userId.equals(account.userId) && question.closed == old) {
                        Map<String, String> item = new LinkedHashMap<>();
                        item.put("id", question.id);
                        item.put("createTime", question.createTime);
                        item.put("theQuestions", question.content);
                        item.put("img", question.img);
                        mine.add(item);
                    }
                }
            }
            // pages count from 1; page "0" is the first page too
            int page = Math.max(1, Integer.parseInt("0" + request.param("page").replaceAll("\\D", "")));
            int totalPage = Math.max(1, (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            Map<String, Object> answer = result("1000", "ok");
            answer.put("pageIndex", page);
            answer.put("totalPage", totalPage);
            answer.put("result", mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE),
                    Math.min(mine.size(), page * PAGE_SIZE)));
            return answer;
        });
        backend.route("cs/getDetailById", request -> {
            Question question = question(request);
            Map<String, Object> answer = result("1000", "ok");
            List<Map<String, Object>> result = new ArrayList<>();
            synchronized (data) {
                for (Reply reply : question.replies) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", reply.id);
                    item.put("replyRole", reply.replyRole);
                    item.put("replyTime", reply.replyTime);
                    item.put("content", reply.content);
                    item.put("pictureUrl", reply.pictureUrl);
                    item.put("icon", "");
                    item.put("score", reply.score);
                    result.add(item);
                }
            }
            answer.put("result", result);
            return answer;
        });
        backend.route("cs/csReplyCreate", request -> {
            Question question = question(request);
            if (request.param("content").trim().isEmpty() && request.param("imgUrl").isEmpty()) {
                return result("1006", "請輸入問題內容");
            }
            if (question.closed) {
                return result("1009", "問題已結案");
            }
            data.playerReply(question, request.param("content"), request.param("imgUrl"));
            return result("1000", "提交成功");
        });
        backend.route("cs/csReplyScore", request -> {
            Question question = question(request);
            String score = request.param("score");
            if (!score.matches("[1-5]")) {
                return result("1008", "請選擇評分");
            }
            synchronized (data) {
                for (Reply reply : question.replies) {
                    if ("cs".equals(reply.replyRole) && String.valueOf(reply.id).equals(request.param("replyId"))) {
                        reply.score = score;
                        question.closed = true;
                        return result("1000", "感謝您的評分");
                    }
                }
            }
            return result("1010", "no such reply");
        });
        for (String page : new String[]{"news", "notice", "rule", "process", "event"}) {
            backend.route("web/pf/" + page + ".html", request ->
                    "<html><body><h1>" + page + "</h1></body></html>");
        }
    }

    /** The asking player's question named by "id"; 404 for an unknown token or another player's question. */
    private static Question question(ChannelBackend.Request request) {
        ChannelStore.Account account = request.store().bySession(request.param("token"));
        synchronized (data) {
            for (Question question : data.questions) {
                if (account != null && question.id.equals(request.param("id")) && question.userId.equals(account.userId)) {
                    return question;
                }
            }
        }
        throw new ChannelBackend.HttpError(404, "no question " + request.param("id"));
    }

    private static Map<String, Object> memberInfo(ChannelStore store, ChannelStore.Account account) {
        Map<String, Object> phoneInfo = new LinkedHashMap<>();
        phoneInfo.put("isAuthPhone", !account.phone.isEmpty());
        phoneInfo.put("phone", mask(account.phone));
        phoneInfo.put("areaCode", account.areaCode);
        Map<String, Object> emailInfo = new LinkedHashMap<>();
        emailInfo.put("isAuthEmail", !account.email.isEmpty());
        emailInfo.put("email", maskEmail(account.email));
        Map<String, Object> statusInfo = new LinkedHashMap<>();
        statusInfo.put("isBindEfunAccount", !account.loginName.isEmpty());
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("uid", account.userId);
        userInfo.put("username", account.loginName);
        userInfo.put("icon", account.icon);
        userInfo.put("sex", account.sex);
        userInfo.put("wechat", "");
        userInfo.put("phoneInfo", phoneInfo);
        userInfo.put("emailInfo", emailInfo);
        userInfo.put("statusInfo", statusInfo);
        Map<String, Object> memberStatus = new LinkedHashMap<>();
        memberStatus.put("getBindPhoneGift", data.giftTaken.contains(account.userId));
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("memberStatusInfo", memberStatus);
        Map<String, Object> resultBean = new LinkedHashMap<>();
        resultBean.put("token", store.newSession(account));
        resultBean.put("userInfo", userInfo);
        resultBean.put("memberInfo", member);
        Map<String, Object> answer = result("1000", "ok");
        answer.put("result", resultBean);
        return answer;
    }

    /** As BaseFragment.encryptPhone: first and last three digits shown. */
    static String mask(String phone) {
        if (phone.length() <= 6) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 6; i < phone.length(); i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 3)).toString();
    }

    /** As BaseFragment.encryptEmail. */
    static String maskEmail(String email) {
        int at = email.indexOf('@');
        if (at < 0) {
            return "";
        }
        int keep = at <= 4 ? Math.min(2, at) : 4;
        return email.substring(0, keep) + "****" + email.substring(email.lastIndexOf('@'));
    }

    /** Whether code is the verify code login/sendCode last sent to target; a code is used once. */
    private static boolean codeMatches(ChannelStore store, String target, String code) {
        Map<String, String> codes = LoginRoutes.data(store).codes;
        synchronized (LoginRoutes.class) {
            if (code.isEmpty() || !code.equals(codes.get(target))) {
                return false;
            }
            codes.remove(target);
            return true;
        }
    }

    private static Map<String, String> area(String code, String name, String pattern) {
        Map<String, String> area = new LinkedHashMap<>();
        area.put("areaKey", code);
        area.put("areaCode", code);
        area.put("areaName", name);
        area.put("pattern", pattern);
        return area;
    }

    private static Map<String, Object> result(String code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
