/*
 * Relation routes share relationOf, which checks that cp_id is a seed user and creates the
 * viewer's record with default values inside person_relations the first time it is needed, so
 * writes through set persist while relation returns a copy. Channel handlers find posts in the
 * seed dynamics by dynamic_id or encrypt_id and change them in place. A post holds at most one
 * like_id, so a second like fails with 302, and like_info.count is created at zero on first use.
 * Profile lookups fall back to an empty object, so a missing person_profiles entry gives null
 * fields rather than an error.
 */
package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The person pages' endpoints of the stand-in: a person's page data (from users and
 * person_profiles), the viewer's relation to them (follow, blacklist, online notice: kept in
 * person_relations per viewer), notes, "also viewed", public group, stealth visits, the
 * sensitive words, and the post actions on the channel (likes and comments kept on the post
 * records).
 */
final class PersonRoutes {

    static void register(BackendStandIn s) {
        s.route("user/get_other_details", r -> details(s, r.param("cp_id")));
        s.route("user/follow/get_relation", r -> relation(s, r));
        s.route("user/get_relation", r -> relation(s, r));
        // ttype "set" / "reset" of relation "black"
        s.route("user/op_ships", r -> set(s, r, r.param("relation") + "_status", "set".equals(r.param("ttype")) ? "1" : "0"));
        s.route("user/person_go_online_remind_manage", r -> "set".equals(r.param("op_type"))
                ? set(s, r, "remind_status", "open".equals(r.param("set_type")) ? "1" : "0") : relation(s, r));
        s.route("user/remark/remark_list", r -> {
            s.userByToken(r.param("token"));
            JsonObject answer = new JsonObject();
            answer.add("remark_list", profile(s, r.param("aim_id")).has("notes")
                    ? profile(s, r.param("aim_id")).get("notes") : new JsonArray());
            return answer;
        });
        s.route("user/personVisitedInCommon", r -> {
            s.userByToken(r.param("token"));
            JsonArray items = new JsonArray();
            JsonElement ids = profile(s, r.param("cp_id")).get("also_viewed");
            for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject user = user(s, id.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("cp_id", id.getAsString());
                item.add("name", user.get("name"));
                item.add("position", user.get("position"));
                item.add("company_name", user.get("company"));
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return answer;
        });
        // op_type "query" reads the stealth-visit state; any other op_type sets it to set_type "1"
        s.route("user/visitor_record_switch", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            if (!"query".equals(r.param("op_type"))) {
                user.addProperty("stealth_visit", "1".equals(r.param("set_type")));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("remind_status", user.has("stealth_visit") && user.get("stealth_visit").getAsBoolean() ? 1 : 0);
            return answer;
        });
        // the seed's sensitive words with their version, the words only for a client with another version
        s.route("yemai/zdim/load_sensitive", r -> {
            JsonArray words = s.data().getAsJsonArray("sensitive_words");
            JsonObject answer = new JsonObject();
            answer.addProperty("version_time", String.valueOf(words.toString().hashCode()));
            if (!answer.get("version_time").getAsString().equals(r.param("version_time"))) {
                answer.add("words", words);
            }
            return answer;
        });
        s.route("yemai/zdim/c_view_user_pub_group", r -> {
            s.userByToken(r.param("token"));
            String cpId = JsonParser.parseString(r.body).getAsJsonObject().get("cp_id").getAsString();
            JsonElement group = profile(s, cpId).get("group");
            return group == null ? new JsonObject() : group;
        });
        s.route("user/cob/user_dynamic", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement d : s.data().getAsJsonArray("dynamics")) {
                if (d.getAsJsonObject().get("cp_id").getAsString().equals(r.param("to_cp_id"))) {
                    list.add(d);
                }
            }
            JsonArray page = new JsonArray();
            int offset = Integer.parseInt(r.param("offset"));
            for (int i = offset; i < list.size() && i < offset + Integer.parseInt(r.param("limit")); i++) {
                page.add(list.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", list.size());
            answer.add("list", page);
            return answer;
        });
        s.channel("circle/like_dynamic", p -> {
            JsonObject d = dynamic(s, "dynamic_id", p);
            if (d.has("like_id")) {
                throw new BackendStandIn.ApiError(302, "已经赞过了");
            }
            d.addProperty("like_id", "l-" + d.get("dynamic_id").getAsString());
            likes(d).addProperty("count", likes(d).get("count").getAsInt() + 1);
            JsonObject answer = new JsonObject();
            answer.add("id", d.get("like_id"));
            return answer;
        });
        s.channel("circle/cancel_like", p -> {
            JsonObject d = dynamic(s, "dynamic_id", p);
            if (!d.has("like_id") || !d.get("like_id").getAsString().equals(p.get("like_id").getAsString())) {
                throw new BackendStandIn.ApiError(404, "点赞不存在");
            }
            d.remove("like_id");
            likes(d).addProperty("count", likes(d).get("count").getAsInt() - 1);
            return new JsonObject();
        });
        s.channel("circle/comment_dynamic", p -> {
            JsonObject d = dynamic(s, "encrypt_id", p);
            if (!d.has("comments")) {
                d.add("comments", new JsonArray());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "c" + (d.getAsJsonArray("comments").size() + 1));
            comment.add("content", p.get("content"));
            comment.add("reply_to", p.get("reply_to"));
            comment.add("parent_id", p.get("parent_id"));
            d.getAsJsonArray("comments").add(comment);
            JsonObject answer = new JsonObject();
            answer.add("id", comment.get("id"));
            return answer;
        });
        s.channel("circle/get_share_url", p -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("share_url", s.getHttpBase() + "/web/dynamic?id=" + dynamic(s, "dynamic_id", p).get("dynamic_id").getAsString());
            return answer;
        });
    }

    private static JsonObject user(BackendStandIn s, String cpId) {
        for (JsonElement user : s.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(cpId)) {
                return user.getAsJsonObject();
            }
        }
        throw new BackendStandIn.ApiError(404, "用户不存在");
    }

    private static JsonObject profile(BackendStandIn s, String cpId) {
        JsonObject profiles = s.data().getAsJsonObject("person_profiles");
        return profiles.has(cpId) ? profiles.getAsJsonObject(cpId) : new JsonObject();
    }

    private static JsonObject details(BackendStandIn s, String cpId) {
        JsonObject user = user(s, cpId);
        JsonObject profile = profile(s, cpId);
        JsonObject base = new JsonObject();
        base.addProperty("cp_id", cpId);
        base.add("name", user.get("name"));
        base.add("raw_company_name", user.get("company"));
        base.add("position", user.get("position"));
        base.add("avatar", profile.get("avatar"));
        base.add("weibo_id", profile.get("weibo_id"));
        base.addProperty("utype", profile.has("utype") ? profile.get("utype").getAsInt() : 0);
        JsonObject contact = profile.has("contact") ? profile.getAsJsonObject("contact").deepCopy() : new JsonObject();
        contact.add("phone", user.get("phone"));
        JsonObject company = new JsonObject();
        company.add("company_name", user.get("company"));
        company.add("position", user.get("position"));
        JsonArray companies = new JsonArray();
        companies.add(company);
        JsonObject data = new JsonObject();
        data.add("base_info", base);
        data.add("contact_info", contact);
        data.add("companies", companies);
        data.add("tags", profile.has("tags") ? profile.get("tags") : new JsonArray());
        data.add("work_experience", profile.get("work_experience"));
        data.add("education", profile.get("education"));
        data.add("relation_path_info", profile.get("path"));
        data.add("tag_info", profile.get("tag_info"));
        if (profile.has("group")) {
            data.add("group_display_info", profile.get("group"));
        }
        return data;
    }

    /** The viewer's relation record to cp_id, created empty on first use. */
    private static JsonObject relationOf(BackendStandIn s, BackendStandIn.Request r) {
        String viewer = s.userByToken(r.param("token")).get("userid").getAsString();
        user(s, r.param("cp_id"));
        JsonObject relations = s.data().getAsJsonObject("person_relations");
        if (!relations.has(viewer)) {
            relations.add(viewer, new JsonObject());
        }
        JsonObject mine = relations.getAsJsonObject(viewer);
        if (!mine.has(r.param("cp_id"))) {
            JsonObject relation = new JsonObject();
            relation.addProperty("is_follow", false);
            relation.addProperty("black_status", "0");
            relation.addProperty("remind_status", "0");
            relation.addProperty("relation_status", 0);
            mine.add(r.param("cp_id"), relation);
        }
        return mine.getAsJsonObject(r.param("cp_id"));
    }

    private static JsonElement relation(BackendStandIn s, BackendStandIn.Request r) {
        return relationOf(s, r).deepCopy();
    }

    static JsonElement set(BackendStandIn s, BackendStandIn.Request r, String field, Object value) {
        JsonObject relation = relationOf(s, r);
        if (value instanceof Boolean) {
            relation.addProperty(field, (Boolean) value);
        } else {
            relation.addProperty(field, (String) value);
        }
        return new JsonObject();
    }

    private static JsonObject dynamic(BackendStandIn s, String key, JsonObject params) {
        String id = params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
        for (JsonElement d : s.data().getAsJsonArray("dynamics")) {
            if (d.getAsJsonObject().has(key) && d.getAsJsonObject().get(key).getAsString().equals(id)) {
                return d.getAsJsonObject();
            }
        }
        throw new BackendStandIn.ApiError(404, "动态不存在");
    }

    private static JsonObject likes(JsonObject dynamic) {
        if (!dynamic.has("like_info")) {
            JsonObject info = new JsonObject();
            info.addProperty("count", 0);
            dynamic.add("like_info", info);
        }
        return dynamic.getAsJsonObject("like_info");
    }

    private PersonRoutes() {
    }
}
