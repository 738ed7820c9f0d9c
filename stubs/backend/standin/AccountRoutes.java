package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account area's endpoints of the backend stand-in: phone login (account query, SMS code,
 * password or code login, registration), the session (token update, profile, account, privilege, member
 * status, user data, logout), profile edits, photo uploads, the recommended groups of a first
 * login, the GeeTest captcha, the user's feedback and the app's log uploads. Users are the seed's
 * "users"; SMS codes, captchas, feedback and log uploads live under "account_sms",
 * "account_captchas", "account_feedback" and "account_log_uploads".
 */
public final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendStandIn s) {
        s.data().add("account_sms", new JsonObject());
        s.data().add("account_captchas", new JsonObject());
        s.data().add("account_feedback", new JsonArray());
        s.data().add("account_log_uploads", new JsonArray());
        s.route("user/query_account", r -> queryAccount(s, r.param("account")));
        s.route("user/send_sms_vcode", r -> sendSms(s, r.param("mobile"), r.param("type")));
        s.route("user/login", r -> login(s, r));
        s.route("user/regist_by_mobile", r -> register(s, r.param("mobile"), r.param("vcode")));
        s.route("user/update_token", r -> updateToken(s, s.userByToken(r.param("token"))));
        s.route("user/logout", r -> {
            s.userByToken(r.param("token")).addProperty("token", "");
            return new JsonObject();
        });
        s.route("user/query_profile", r -> profile(s.userByToken(r.param("token"))));
        s.route("user/modify_profile", r -> modifyProfile(s, s.userByToken(r.param("token")), r.body));
        s.route("user/query_account_info", r -> accountInfo(s.userByToken(r.param("token"))));
        s.route("user/get_privilege_info", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            JsonObject answer = new JsonObject();
            answer.addProperty("search_data", intOf(user, "search_data"));
            answer.addProperty("have_del", intOf(user, "have_del"));
            return answer;
        });
        s.route("yemai/member/query_member_status", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", intOf(s.userByToken(r.param("token")), "member_status"));
            return answer;
        });
        s.route("user/user_specific_info", r -> userData(s.userByToken(r.param("token")), r));
        s.route("user/profile/contact_pri_set", r -> contactPrivacy(s.userByToken(r.param("token")), r));
        s.route("user/profile/my_show", r -> myShow(s.userByToken(r.param("token")), r));
        s.route("yemai/vip/camfs/qxb/upload_multimedia", r -> upload(s, r));
        s.route("yemai/exhibition_group/recommend_group_list", r -> recommendGroups(s, s.userByToken(r.param("token"))));
        s.route("user/geetest/register", r -> captcha(s, r.param("user_id")));
        s.route("user/geetest/validate", r -> validateCaptcha(s, r));
        s.route("search/CCAppService/relation/feedBack", r -> feedback(s, r));
        s.route("ubd", r -> {
            JsonArray uploads = s.data().getAsJsonArray("account_log_uploads");
            uploads.addAll(JsonParser.parseString(r.body).getAsJsonArray());
            return new JsonPrimitive(uploads.size());
        });
    }

    /** The log records the app has uploaded, oldest first. */
    public static JsonArray logUploads(BackendStandIn s) {
        return s.data().getAsJsonArray("account_log_uploads");
    }

    /**
     * Keeps the feedback (the body, with the sender and its type); answers its id.
     */
    private static JsonElement feedback(BackendStandIn s, BackendStandIn.Request r) {
        JsonObject feedback = JsonParser.parseString(r.body).getAsJsonObject();
        feedback.addProperty("userid", str(s.userByToken(r.param("token")), "userid"));
        feedback.addProperty("type", r.param("type"));
        JsonArray all = s.data().getAsJsonArray("account_feedback");
        all.add(feedback);
        return new JsonPrimitive("fb" + all.size());
    }

    /**
     * The SMS code last sent to the phone, as the user would read it; null when none was sent.
     */
    public static String smsCode(BackendStandIn s, String phone) {
        JsonElement code = s.data().getAsJsonObject("account_sms").get(phone);
        return code == null ? null : code.getAsString();
    }

    private static JsonObject userByPhone(BackendStandIn s, String phone) {
        for (JsonElement user : s.data().getAsJsonArray("users")) {
            if (phone != null && phone.equals(str(user.getAsJsonObject(), "phone"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static boolean complete(JsonObject user) {
        return !str(user, "avatar").isEmpty() && !str(user, "name").isEmpty()
                && !str(user, "company").isEmpty() && !str(user, "position").isEmpty();
    }

    private static JsonElement queryAccount(BackendStandIn s, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendStandIn.ApiError(101, "手机号格式不正确");
        }
        JsonObject user = userByPhone(s, phone);
        JsonObject answer = new JsonObject();
        answer.addProperty("has_password", user != null && !str(user, "password").isEmpty());
        answer.addProperty("has_userid", user != null);
        answer.addProperty("is_registered", user != null);
        answer.addProperty("completed", user != null && complete(user) ? "1" : "0");
        return answer;
    }

    private static JsonElement sendSms(BackendStandIn s, String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new BackendStandIn.ApiError(101, "手机号格式不正确");
        }
        if ("login".equals(type) && userByPhone(s, phone) == null) {
            throw new BackendStandIn.ApiError(168, "该手机号未注册");
        }
        JsonObject codes = s.data().getAsJsonObject("account_sms");
        int sent = codes.size() + 1;
        codes.addProperty(phone, String.format("%06d", Math.floorMod((phone + "#" + sent).hashCode(), 1000000)));
        return new JsonObject();
    }

    private static void checkCode(BackendStandIn s, String phone, String code) {
        String sent = smsCode(s, phone);
        if (sent == null || !sent.equals(code)) {
            throw new BackendStandIn.ApiError(105, "验证码错误，请重新输入");
        }
        s.data().getAsJsonObject("account_sms").remove(phone);
    }

    private static JsonElement login(BackendStandIn s, BackendStandIn.Request r) {
        JsonObject user = userByPhone(s, r.param("account"));
        if (user == null) {
            throw new BackendStandIn.ApiError(118, "账号不存在");
        }
        String loginType;
        if (r.param("password") != null) {
            if (!r.param("password").equals(str(user, "password"))) {
                throw new BackendStandIn.ApiError(103, "密码错误");
            }
            loginType = "1";
        } else if (r.param("vcode") != null) {
            checkCode(s, r.param("account"), r.param("vcode"));
            loginType = "2";
        } else if (r.param("credential") == null || !r.param("credential").equals(str(user, "credential"))) {
            throw new BackendStandIn.ApiError(106, "登录已失效，请重新登录");
        } else {
            loginType = "3";
        }
        user.remove("first_login");
        return session(s, user, loginType);
    }

    private static JsonElement register(BackendStandIn s, String phone, String code) {
        if (userByPhone(s, phone) != null) {
            throw new BackendStandIn.ApiError(116, "该手机号已注册");
        }
        checkCode(s, phone, code);
        JsonArray users = s.data().getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("userid", "u" + (1001 + users.size()));
        user.addProperty("phone", phone);
        user.addProperty("first_login", true);
        users.add(user);
        return session(s, user, "2");
    }

    /**
     * The stand-in's API hosts, one per service key (see ApiBaseUrl), as a login answers them.
     */
    private static JsonObject apiList(BackendStandIn s) {
        JsonObject hosts = new JsonObject();
        String[][] paths = {{"ac_api", "ac"}, {"ms_api", "ms"}, {"yapi", "yemai"}, {"u_api", "user"}, {"fsapi", "yemai/vip/camfs/qxb"}, {"sapi", "search"}};
        for (String[] path : paths) {
            hosts.addProperty(path[0], s.getHttpBase() + "/" + path[1]);
        }
        return hosts;
    }

    /**
     * A new token (and credential for the next automatic login) for the user, with the API hosts.
     */
    private static JsonElement session(BackendStandIn s, JsonObject user, String loginType) {
        String userid = str(user, "userid");
        int logins = intOf(user, "logins") + 1;
        user.addProperty("logins", logins);
        user.addProperty("token", "token-" + userid + "-" + logins);
        user.addProperty("credential", "cred-" + userid + "-" + logins);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", str(user, "token"));
        answer.addProperty("userid", userid);
        answer.addProperty("credential", str(user, "credential"));
        answer.addProperty("login_type", loginType);
        answer.add("api_list", apiList(s));
        return answer;
    }

    /**
     * A new token for the session's user; the old one is no longer accepted.
     */
    private static JsonElement updateToken(BackendStandIn s, JsonObject user) {
        int updates = intOf(user, "token_updates") + 1;
        user.addProperty("token_updates", updates);
        user.addProperty("token", "token-" + str(user, "userid") + "-u" + updates);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", str(user, "token"));
        answer.add("api_list", apiList(s));
        return answer;
    }

    private static JsonElement profile(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("cp_id", str(user, "userid"));
        for (String key : new String[]{"name", "company", "company_id", "position", "avatar", "department", "business"}) {
            answer.addProperty(key, str(user, key));
        }
        answer.addProperty("is_default_avatar", str(user, "avatar").isEmpty() ? 1 : 0);
        answer.addProperty("is_default_name", str(user, "name").isEmpty() ? 1 : 0);
        answer.addProperty("is_vip", BackendStandIn.isVip(user) ? 1 : 0);
        answer.addProperty("is_auth", intOf(user, "auth"));
        answer.addProperty("integrity", str(user, "avatar").isEmpty() ? "80%" : "100%");
        return answer;
    }

    /** A name, company or position holding one of the seed's "sensitive_words" is refused (170) and the word named. */
    private static JsonElement modifyProfile(BackendStandIn s, JsonObject user, String body) {
        JsonObject changes = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement word : s.data().getAsJsonArray("sensitive_words")) {
            for (String key : new String[]{"name", "company", "position"}) {
                if (changes.has(key) && !changes.get(key).isJsonNull() && changes.get(key).getAsString().contains(word.getAsString())) {
                    JsonObject data = new JsonObject();
                    data.add("keywords", word);
                    throw new BackendStandIn.ApiError(170, "资料中含有敏感词", data);
                }
            }
        }
        for (String key : new String[]{"name", "company", "company_id", "position", "avatar", "department", "business"}) {
            if (changes.has(key) && !changes.get(key).isJsonNull()) {
                user.add(key, changes.get(key));
            }
        }
        return new JsonObject();
    }

    private static JsonElement accountInfo(JsonObject user) {
        JsonObject phone = new JsonObject();
        phone.addProperty("type", 1);
        phone.addProperty("account", str(user, "phone"));
        phone.addProperty("is_set_pwd", str(user, "password").isEmpty() ? 0 : 1);
        JsonArray accounts = new JsonArray();
        accounts.add(phone);
        JsonObject answer = new JsonObject();
        answer.add("accounts", accounts);
        answer.addProperty("is_oauthed_cc", 0);
        answer.addProperty("need_bind_mobile", str(user, "phone").isEmpty() ? 1 : 0);
        answer.addProperty("need_bind_weixin", 0);
        return answer;
    }

    /**
     * The user's data (basic_info, person_show_info...) kept under the user's "user_data"; a POST
     * with data_key merges the body into that part.
     */
    private static JsonElement userData(JsonObject user, BackendStandIn.Request r) {
        if (!user.has("user_data")) {
            JsonObject data = new JsonObject();
            data.add("basic_info", new JsonObject());
            JsonObject shows = new JsonObject();
            shows.add("list", new JsonArray());
            data.add("person_show_info", shows);
            JsonObject mobile = new JsonObject();
            mobile.addProperty("data", str(user, "phone"));
            JsonObject contact = new JsonObject();
            contact.add("mobile", mobile);
            data.add("contact_info", contact);
            if (user.has("school")) {
                JsonObject school = new JsonObject();
                school.add("school", user.get("school"));
                JsonArray education = new JsonArray();
                education.add(school);
                data.add("education_info", education);
            }
            user.add("user_data", data);
        }
        JsonObject data = user.getAsJsonObject("user_data");
        if ("POST".equals(r.method)) {
            String key = r.param("data_key");
            if (key == null) {
                throw new BackendStandIn.ApiError(400, "data_key 缺失");
            }
            JsonObject part = data.has(key) ? data.getAsJsonObject(key) : new JsonObject();
            JsonParser.parseString(r.body).getAsJsonObject().entrySet().forEach(e -> part.add(e.getKey(), e.getValue()));
            data.add(key, part);
            return new JsonObject();
        }
        return data;
    }

    private static JsonElement contactPrivacy(JsonObject user, BackendStandIn.Request r) {
        if ("set".equals(r.param("op_type"))) {
            if (!user.has("contact_privacy")) {
                user.add("contact_privacy", new JsonObject());
            }
            JsonObject privacy = user.getAsJsonObject("contact_privacy");
            JsonParser.parseString(r.body).getAsJsonObject().entrySet().forEach(e -> privacy.add(e.getKey(), e.getValue()));
            return new JsonObject();
        }
        if (user.has("contact_privacy")) {
            return user.get("contact_privacy").deepCopy();
        }
        JsonObject mobile = new JsonObject();
        mobile.addProperty("private", 0);
        JsonObject answer = new JsonObject();
        answer.add("mobile", mobile);
        return answer;
    }

    /** "set" replaces the user's photos; "add" puts the new ones first, as the app shows them. */
    private static JsonElement myShow(JsonObject user, BackendStandIn.Request r) {
        JsonArray list = ((JsonObject) userData(user, new BackendStandIn.Request("GET", r.query, null)))
                .getAsJsonObject("person_show_info").getAsJsonArray("list");
        JsonArray given = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("list");
        if (!"set".equals(r.param("op_type"))) {
            given.addAll(list);
        }
        if (given.size() > 9) {
            throw new BackendStandIn.ApiError(400, "最多上传9张照片");
        }
        while (list.size() > 0) {
            list.remove(0);
        }
        list.addAll(given);
        return new JsonObject();
    }

    private static JsonElement upload(BackendStandIn s, BackendStandIn.Request r) {
        s.userByToken(r.param("token"));
        Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(r.body);
        if (!name.find()) {
            throw new BackendStandIn.ApiError(400, "没有文件");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", s.getHttpBase() + "/files/" + r.param("token") + "/" + name.group(1));
        return answer;
    }

    /**
     * On a first login (the session of a registration) only: the groups of the seed's
     * account_groups (ids of im_groups) the user has not joined yet (the user's "groups").
     */
    private static JsonElement recommendGroups(BackendStandIn s, JsonObject user) {
        JsonArray joined = user.has("groups") ? user.getAsJsonArray("groups") : new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonElement id : s.data().getAsJsonArray("account_groups")) {
            if (user.has("first_login") && !joined.contains(id)) {
                JsonObject group = ImRoutes.group(s, id.getAsString()).deepCopy();
                group.remove("members");
                groups.add(group);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("groups", groups);
        return answer;
    }

    private static JsonElement captcha(BackendStandIn s, String userId) {
        if (userId == null || userId.isEmpty()) {
            throw new BackendStandIn.ApiError(400, "user_id 缺失");
        }
        JsonObject captchas = s.data().getAsJsonObject("account_captchas");
        String captchaId = "cap" + (captchas.size() + 1);
        String challenge = md5(userId + "#" + captchaId);
        captchas.addProperty(captchaId, challenge);
        JsonObject answer = new JsonObject();
        answer.addProperty("gt", md5(userId));
        answer.addProperty("challenge", challenge);
        answer.addProperty("success", 1);
        answer.addProperty("new_captcha", true);
        answer.addProperty("captcha_id", captchaId);
        return answer;
    }

    /**
     * true when the challenge is the one given for the captcha id and the answer solves it.
     */
    private static JsonElement validateCaptcha(BackendStandIn s, BackendStandIn.Request r) {
        JsonElement challenge = r.param("captcha_id") == null ? null
                : s.data().getAsJsonObject("account_captchas").get(r.param("captcha_id"));
        boolean ok = challenge != null && challenge.getAsString().equals(r.param("geetest_challenge"))
                && md5(challenge.getAsString()).equals(r.param("geetest_validate"));
        return new JsonPrimitive(ok);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
