package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * The company page's endpoints of the stand-in: the summary and employees (middleware), the
 * related-company modules, the user's collect state and its toggle, the stealth-visit switch, and
 * the contacts of a company by type over the channel. Data: "company_pages" of the seed, keyed by
 * company id, beside the company's record in "companies".
 */
public final class CompanyRoutes {
    private static final String[] TYPE_NAMES = {"电话", "微信", "QQ", "邮箱", "", "网络电话", "关联企业电话"};

    static void register(BackendStandIn s) {
        s.route("search/CCAppService/middleware/getSummary", r -> summary(s, r));
        // the page logs its view under this name (CompanyDetailActivity.onCreate)
        s.route("search/CCAppService/middleware/getSummary%3F", r -> logView(s, r));
        s.route("search/CCAppService/middleware/getCompanyContact", r -> employees(s, r));
        s.route("search/CCAppService/enterprise/get_check_related_company_v2",
                r -> page(s, r.param("company_id")).get("related_modules"));
        s.route("search/CCAppService/enterprise/userTagData", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_collect", followed(s, r.param("eid"), r.param("token")) ? 1 : 0);
            return answer;
        });
        s.channel("contact/get_contact_detail", p -> {
            JsonObject answer = new JsonObject();
            answer.add("data", contacts(s, p.get("company_id").getAsString(), p.get("type").getAsInt()));
            return answer;
        });
        s.channel("contact/get_contact_detail_page", p -> {
            JsonArray all = contacts(s, p.get("company_id").getAsString(), p.get("type").getAsInt());
            int start = p.get("start_index").getAsInt();
            int end = Math.min(all.size(), start + p.get("limit").getAsInt());
            JsonArray contacts = new JsonArray();
            for (int i = start; i < end; i++) {
                contacts.add(all.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("next_id", end < all.size() ? end : -1);
            page.addProperty("next_index", end < all.size() ? end : -1);
            page.add("contacts", contacts);
            JsonObject answer = new JsonObject();
            answer.add("data", page);
            return answer;
        });
    }

    /** Makes the seed user a paying member on the server (tests only). */
    public static void setVip(BackendStandIn s, String userid, boolean vip) {
        for (JsonElement user : s.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                user.getAsJsonObject().addProperty("vip", vip);
            }
        }
    }

    private static JsonObject page(BackendStandIn s, String companyId) {
        s.company(companyId);
        JsonObject pages = s.data().getAsJsonObject("company_pages");
        if (!pages.has(companyId)) {
            JsonObject empty = new JsonObject();
            for (String list : new String[]{"followers", "visitors", "honours", "employees", "related_modules", "related_phones"}) {
                empty.add(list, new JsonArray());
            }
            empty.add("contacts", new JsonObject());
            pages.add(companyId, empty);
        }
        return pages.getAsJsonObject(companyId);
    }

    private static String userid(BackendStandIn s, String token) {
        return token == null ? null : s.userByToken(token).get("userid").getAsString();
    }

    private static boolean followed(BackendStandIn s, String companyId, String token) {
        String userid = userid(s, token);
        return userid != null && page(s, companyId).getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(userid));
    }

    private static JsonElement summary(BackendStandIn s, BackendStandIn.Request r) {
        String id = r.param("id");
        JsonObject company = s.company(id);
        JsonObject page = page(s, id);
        JsonObject answer = new JsonObject();
        answer.addProperty("company_id", id);
        answer.addProperty("company_name", company.get("name").getAsString());
        answer.add("logo", company.get("logo"));
        answer.add("oper_name", company.get("oper_name"));
        answer.add("reg_capi", company.get("reg_capi"));
        answer.add("start_date", page.get("start_date"));
        answer.add("address", page.get("address"));
        answer.addProperty("is_collected", followed(s, id, r.param("token")) ? 1 : 0);
        answer.addProperty("follow_count", String.valueOf(page.getAsJsonArray("followers").size()));
        JsonArray masks = new JsonArray();
        for (int type = 0; type < TYPE_NAMES.length; type++) {
            int count = contacts(s, id, type).size();
            if (count > 0) {
                JsonObject mask = new JsonObject();
                mask.addProperty("type", type);
                mask.addProperty("name", TYPE_NAMES[type]);
                mask.addProperty("count", count);
                masks.add(mask);
            }
        }
        answer.add("contact_mask_info", masks);
        JsonArray visitors = new JsonArray();
        for (JsonElement userid : page.getAsJsonArray("visitors")) {
            JsonObject visitor = new JsonObject();
            visitor.addProperty("cp_id", userid.getAsString());
            visitor.addProperty("avatar", avatar(s, userid.getAsString()));
            visitors.add(visitor);
        }
        JsonArray honours = page.getAsJsonArray("honours");
        JsonArray firstHonours = new JsonArray();
        for (int i = 0; i < honours.size() && i < 3; i++) {
            firstHonours.add(honours.get(i));
        }
        JsonObject honoraryInfo = new JsonObject();
        honoraryInfo.addProperty("total", honours.size());
        honoraryInfo.add("list", firstHonours);
        JsonObject mainInfo = new JsonObject();
        mainInfo.addProperty("visit_count", String.valueOf(visitors.size()));
        mainInfo.add("recent_visitors", visitors);
        mainInfo.add("honorary_info", honoraryInfo);
        answer.add("company_main_info", mainInfo);
        return answer;
    }

    /** A logged-in viewer who has not turned on stealth visits joins the company's visitors. */
    private static JsonElement logView(BackendStandIn s, BackendStandIn.Request r) {
        String userid = userid(s, r.param("token"));
        JsonObject user = userid == null ? null : s.userByToken(r.param("token"));
        JsonArray visitors = page(s, r.param("id")).getAsJsonArray("visitors");
        if (user != null && !(user.has("stealth_visit") && user.get("stealth_visit").getAsBoolean())
                && !visitors.contains(new com.google.gson.JsonPrimitive(userid))) {
            visitors.add(userid);
        }
        return new JsonObject();
    }

    private static JsonElement employees(BackendStandIn s, BackendStandIn.Request r) {
        JsonArray employees = page(s, r.param("id")).getAsJsonArray("employees");
        JsonObject info = new JsonObject();
        info.addProperty("contact_list_count", employees.size());
        info.add("company_contact", employees);
        JsonObject answer = new JsonObject();
        answer.add("contact_info", info);
        return answer;
    }

    static JsonElement collect(BackendStandIn s, BackendStandIn.Request r, boolean add) {
        String userid = userid(s, r.param("token"));
        if (userid == null) {
            throw new BackendStandIn.ApiError(106, "请先登录");
        }
        JsonArray followers = page(s, r.param("eid")).getAsJsonArray("followers");
        followers.remove(new com.google.gson.JsonPrimitive(userid));
        if (add) {
            followers.add(userid);
        }
        return new JsonObject();
    }

    /** A seed user's avatar, else their person profile's, else "". */
    private static String avatar(BackendStandIn s, String userid) {
        for (JsonElement user : s.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("userid").getAsString().equals(userid) && user.getAsJsonObject().has("avatar")) {
                return user.getAsJsonObject().get("avatar").getAsString();
            }
        }
        JsonObject profile = s.data().getAsJsonObject("person_profiles").getAsJsonObject(userid);
        return profile != null && profile.has("avatar") ? profile.get("avatar").getAsString() : "";
    }

    /** The contacts of one type; type 6 is the phones of the related companies. */
    private static JsonArray contacts(BackendStandIn s, String companyId, int type) {
        JsonObject page = page(s, companyId);
        if (type != 6) {
            JsonObject byType = page.getAsJsonObject("contacts");
            return byType.has(String.valueOf(type)) ? byType.getAsJsonArray(String.valueOf(type)) : new JsonArray();
        }
        JsonArray contacts = new JsonArray();
        for (JsonElement phone : page.getAsJsonArray("related_phones")) {
            JsonObject contact = new JsonObject();
            contact.addProperty("value", phone.getAsString());
            contact.addProperty("name", s.company(companyId).get("name").getAsString());
            contact.addProperty("source", "关联企业");
            contacts.add(contact);
        }
        return contacts;
    }

    private CompanyRoutes() {
    }
}
