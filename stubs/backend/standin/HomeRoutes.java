/*
 * Each route resolves the caller through userByToken and answers from the shared seed data, with
 * counters taken as the sizes of the user's arrays. The visitor routes first call visitors, which
 * filters the seed visits by host key and a strict time bound and builds display items. They may
 * then call withAction, and finally visitorPage, which counts the host's total views and today's
 * views and distinct visitors before it cuts the page. Deleting a tag removes it from the user's
 * own follow_tags array, so later requests see the change, while listing returns a copy.
 */
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Home shell and "Me" tab endpoints: profile, counters, member state, contact visibility,
 * followed tags and visitors. Visitors are in the seed's "visitors" (person: host cp_id,
 * company: host company_id, with the visit's actions of type product or contact, told in
 * actions_str); VIP is false unless a test calls grantVip.
 */
public final class HomeRoutes {

    static void register(BackendStandIn s) {
        s.route("user/test_config", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("att_new_user_flag", intField(s.userByToken(r.param("user_id")), "att_new_user_flag"));
            return answer;
        });
        s.route("user/profile/get_recent_dynamic", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            String cpId = user.get("userid").getAsString();
            String companyId = user.has("company_id") ? user.get("company_id").getAsString() : "";
            JsonObject answer = new JsonObject();
            answer.addProperty("note_total_count", size(user, "notes"));
            answer.addProperty("collect_total_count", size(user, "following"));
            answer.addProperty("visitor_total_count", visitors(s, "cp_id", cpId, Long.MIN_VALUE).size());
            answer.addProperty("visitor_new_count", visitors(s, "cp_id", cpId, Long.parseLong(r.param("visitor_tm"))).size());
            answer.addProperty("company_visitor_count", visitors(s, "company_id", companyId, Long.MIN_VALUE).size());
            answer.addProperty("new_company_visitor_count", visitors(s, "company_id", companyId, Long.parseLong(r.param("company_visitor_tm"))).size());
            return answer;
        });
        s.route("search/CCAppService/zdao/follow_judge", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            JsonObject answer = new JsonObject();
            answer.addProperty("monitor_count", size(user, "monitors"));
            answer.addProperty("follow_count", size(user, "following"));
            return answer;
        });
        s.route("user/tag/follow_tag_manage", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            JsonArray tags = user.has("follow_tags") ? user.getAsJsonArray("follow_tags") : new JsonArray();
            if ("delete".equals(r.param("op_type"))) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).getAsJsonObject().get("tag_name").getAsString().equals(r.param("tag_name"))) {
                        tags.remove(i);
                        return new JsonObject();
                    }
                }
                throw new BackendStandIn.ApiError(404, "标签不存在");
            }
            JsonObject answer = new JsonObject();
            answer.add("tags", tags.deepCopy());
            return answer;
        });
        s.route("search/CCAppService/relation/getPersonVisitor", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            long last = Long.parseLong(r.param("last_timestamp"));
            JsonArray all = visitors(s, "cp_id", user.get("userid").getAsString(), Long.MIN_VALUE);
            JsonArray older = new JsonArray();
            for (JsonElement v : all) {
                if (last == 0 || v.getAsJsonObject().get("time").getAsLong() < last) {
                    older.add(v);
                }
            }
            return visitorPage(user, all, older, 0, Integer.parseInt(r.param("num")), last != 0);
        });
        s.route("search/CCAppService/relation/getCompanyVisitor/v3", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            JsonArray all = visitors(s, "company_id", r.param("id"), Long.MIN_VALUE);
            // type 1: those who viewed a product, 2: a contact, 0: all
            JsonArray shown = withAction(all, new String[]{"", "product", "contact"}[Integer.parseInt(r.param("type"))]);
            int start = Integer.parseInt(r.param("start"));
            return visitorPage(user, all, shown, start, Integer.parseInt(r.param("num")), start > 0);
        });
    }

    /**
     * Makes the seed user a VIP: only tests call this.
     */
    public static void grantVip(BackendStandIn s, String userid) {
        for (JsonElement user : s.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                user.getAsJsonObject().addProperty("vip", true);
            }
        }
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("cp_id", user.get("userid").getAsString());
        p.addProperty("name", user.get("name").getAsString());
        p.addProperty("company", user.get("company").getAsString());
        p.addProperty("company_id", user.has("company_id") ? user.get("company_id").getAsString() : "");
        p.addProperty("position", user.get("position").getAsString());
        p.addProperty("avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
        p.addProperty("is_auth", intField(user, "auth"));
        p.addProperty("is_vip", BackendStandIn.isVip(user) ? 1 : 0);
        p.addProperty("integrity", user.has("avatar") ? "100%" : "80%");
        return p;
    }

    /** Visitors of the host (newest first) that came after the given time. */
    private static JsonArray visitors(BackendStandIn s, String hostKey, String hostId, long after) {
        JsonArray found = new JsonArray();
        for (JsonElement v : s.data().getAsJsonArray("visitors")) {
            JsonObject visit = v.getAsJsonObject();
            if (visit.has(hostKey) && visit.get(hostKey).getAsString().equals(hostId) && visit.get("time").getAsLong() > after) {
                JsonObject item = new JsonObject();
                item.addProperty("cp_id", visit.get("visitor").getAsString());
                item.addProperty("name", visit.get("name").getAsString());
                item.addProperty("company_name", visit.get("company").getAsString());
                item.addProperty("position", visit.get("position").getAsString());
                item.addProperty("time", visit.get("time").getAsLong());
                item.addProperty("timestr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(visit.get("time").getAsLong())));
                item.add("actions", visit.has("actions") ? visit.get("actions").deepCopy() : new JsonArray());
                // what the visitor looked at: the product by its name, or the contact
                StringBuilder viewed = new StringBuilder();
                for (JsonElement action : item.getAsJsonArray("actions")) {
                    JsonObject a = action.getAsJsonObject();
                    viewed.append(viewed.length() == 0 ? "查看了" : "、").append("product".equals(a.get("type").getAsString())
                            ? "产品“" + a.get("product_name").getAsString() + "”" : "联系方式");
                }
                item.addProperty("actions_str", viewed.toString());
                found.add(item);
            }
        }
        return found;
    }

    /** The visits with an action of this type; an empty type keeps them all. */
    private static JsonArray withAction(JsonArray visits, String type) {
        if (type.isEmpty()) {
            return visits;
        }
        JsonArray found = new JsonArray();
        for (JsonElement v : visits) {
            for (JsonElement action : v.getAsJsonObject().getAsJsonArray("actions")) {
                if (action.getAsJsonObject().get("type").getAsString().equals(type)) {
                    found.add(v);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * A page of num from start, with the counters of all the host's visits (today: since
     * midnight here). A non-VIP sees the first page only, with the upsell tip; a later page is
     * refused with 256.
     */
    private static JsonObject visitorPage(JsonObject user, JsonArray all, JsonArray items, int start, int num, boolean later) {
        int total = all.size();
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        java.util.Set<String> todayVisitors = new java.util.HashSet<>();
        int todayViews = 0;
        for (JsonElement v : all) {
            if (v.getAsJsonObject().get("time").getAsLong() >= midnight) {
                todayViews++;
                todayVisitors.add(v.getAsJsonObject().get("cp_id").getAsString());
            }
        }
        boolean vip = BackendStandIn.isVip(user);
        if (later && !vip) {
            throw new BackendStandIn.ApiError(256, "开通会员，查看全部访客");
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < items.size() && i < start + num; i++) {
            page.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pv", total);
        answer.addProperty("today_pv", todayViews);
        answer.addProperty("today_uv", todayVisitors.size());
        answer.add("items", page);
        answer.addProperty("show_tips", !vip && items.size() > num ? 1 : 0);
        answer.addProperty("tips", "开通会员，查看全部访客");
        return answer;
    }

    private static int intField(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static int size(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key).size() : 0;
    }

    private HomeRoutes() {
    }
}
