package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * IM endpoints of the stand-in: unlocking a company contact's masked phone (a user may unlock
 * limit_normal phones, limit_vip when VIP; a phone unlocked once stays free for that user) and
 * joining a group (it is then one of the user's "groups") and a group's info. VIP is off unless
 * a test calls setVip.
 */
public final class ImRoutes {

    static void register(BackendStandIn s) {
        s.route("search/CCAppService/enterprise/getContactUnlocked", request -> unlock(s, request));
        s.route("yemai/exhibition_group/join_group", request -> {
            JsonObject user = s.userByToken(request.param("token"));
            String userid = user.get("userid").getAsString();
            JsonArray members = group(s, request.param("group_id")).getAsJsonArray("members");
            JsonArray groups = user.has("groups") ? user.getAsJsonArray("groups") : new JsonArray();
            if (!groups.contains(new JsonPrimitive(request.param("group_id")))) {
                groups.add(request.param("group_id"));
                user.add("groups", groups);
            }
            if (!members.contains(new JsonPrimitive(userid))) {
                members.add(userid);
            }
            return new JsonObject();
        });
        s.route("yemai/exhibition_group/group_info", request -> {
            JsonObject group = group(s, request.param("group_id"));
            JsonObject answer = new JsonObject();
            answer.add("group_name", group.get("name"));
            answer.add("group_avatar", group.get("avatar"));
            answer.addProperty("member_count", group.getAsJsonArray("members").size());
            return answer;
        });
    }

    private static JsonElement unlock(BackendStandIn s, BackendStandIn.Request request) {
        JsonObject user = s.userByToken(request.param("token"));
        JsonObject phone = null;
        for (JsonElement e : s.data().getAsJsonArray("im_locked_phones")) {
            if (e.getAsJsonObject().get("mask_str").getAsString().equals(request.param("mask_str"))) {
                phone = e.getAsJsonObject();
            }
        }
        JsonObject limits = s.data().getAsJsonObject("im_unlock_limits");
        if (phone == null || !phone.get("company_id").getAsString().equals(request.param("id"))) {
            throw new BackendStandIn.ApiError(256, "该联系方式不存在", limits);
        }
        if (!user.has("im_unlocked")) {
            user.add("im_unlocked", new JsonArray());
        }
        JsonArray unlocked = user.getAsJsonArray("im_unlocked");
        JsonPrimitive mask = new JsonPrimitive(phone.get("mask_str").getAsString());
        boolean vip = BackendStandIn.isVip(user);
        int limit = limits.get(vip ? "limit_vip" : "limit_normal").getAsInt();
        if (!unlocked.contains(mask)) {
            if (unlocked.size() >= limit) {
                throw new BackendStandIn.ApiError(250, "今日解锁次数已用完", limits);
            }
            unlocked.add(mask);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("mask_str", phone.get("phone").getAsString());
        return answer;
    }

    static JsonObject group(BackendStandIn s, String groupId) {
        for (JsonElement e : s.data().getAsJsonArray("im_groups")) {
            if (e.getAsJsonObject().get("group_id").getAsString().equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendStandIn.ApiError(404, "群不存在");
    }

    /** Test hook: makes the seed user a VIP on the server side (unlock limit). */
    public static void setVip(BackendStandIn s, String userid, boolean vip) {
        for (JsonElement e : s.data().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                e.getAsJsonObject().addProperty("vip", vip);
            }
        }
    }

    /** The user ids in a group, as joins left them. */
    public static JsonArray members(BackendStandIn s, String groupId) {
        return group(s, groupId).getAsJsonArray("members");
    }

    private ImRoutes() {
    }
}
