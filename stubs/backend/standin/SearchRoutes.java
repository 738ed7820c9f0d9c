package backend.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Endpoints of search (hot keywords, multi/company/web/rank/person search, export allowance) and
 * of the relation lists (alumni, tag companies, invite link, company collect and person follow).
 * Found texts carry the keyword between the highlight marks the app reads (<em>...</em>).
 */
final class SearchRoutes {

    static void register(BackendStandIn s) {
        JsonObject data = s.data();
        s.route("yemai/homepage/search_word", r -> {
            JsonArray batches = data.getAsJsonArray("hot_keywords");
            return batches.get(Integer.parseInt(r.param("index")) % batches.size());
        });
        s.route("search/CCAppService/zdao/multiSearch", r -> multiSearch(s, r.param("keyword")));
        s.route("search/CCAppService/zdao/companySearch", r -> {
            // searching needs no login; a logged-in user sees what they collected
            JsonObject user = r.param("token") == null ? null : s.userByToken(r.param("token"));
            JsonArray collected = user == null ? new JsonArray() : list(user, "collected");
            String keyword = r.param("keyword");
            JsonArray list = new JsonArray();
            for (JsonElement e : matching(data.getAsJsonArray("companies"), c -> has(c, "name", keyword))) {
                JsonObject c = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", c.get("company_id"));
                item.add("name", mark(c.get("name"), keyword));
                item.add("logo", c.get("logo"));
                item.add("auth_status", c.get("auth_status"));
                item.add("business", mark(c.get("tag_names"), keyword));
                item.add("oper_name", mark(c.get("oper_name"), keyword));
                item.add("reg_capi", c.get("reg_capi"));
                JsonObject page = data.getAsJsonObject("company_pages").getAsJsonObject(c.get("company_id").getAsString());
                item.add("start_date", page == null ? null : page.get("start_date"));
                if (user != null) {
                    // the people the user may know there: the other users who work at it
                    JsonObject renmai = new JsonObject();
                    renmai.addProperty("friend_count", matching(data.getAsJsonArray("users"),
                            u -> u != user && c.get("name").equals(u.getAsJsonObject().get("company"))).size());
                    item.add("renmai_info", renmai);
                }
                item.addProperty("is_collect", collected.contains(c.get("company_id")) ? 1 : 0);
                list.add(item);
            }
            if ("1".equals(r.param("export"))) {
                // an export takes one of the day's allowance and is kept with the account
                if (exportInfo(s, s.userByToken(r.param("token"))).get("today_left").getAsInt() <= 0) {
                    throw new BackendStandIn.ApiError(403, "今日导出次数已用完");
                }
                JsonObject export = new JsonObject();
                export.addProperty("filename", r.param("filename"));
                export.addProperty("count", list.size());
                export.addProperty("day", LocalDate.now().toString());
                list(user, "exports").add(export);
            }
            return page(list, r.param("start"), "20", "total", "list");
        });
        s.route("search/CCAppService/enterprise/getCompanyExportInfo", r -> exportInfo(s, s.userByToken(r.param("token"))));
        s.route("search/CCAppService/zdao/webSearch", r -> page(marked(s, matching(data.getAsJsonArray("web_pages"),
                p -> has(p, "title", r.param("keyword")) || has(p, "text", r.param("keyword"))), r.param("keyword"), "title", "text"),
                r.param("start"), r.param("page_size"), "total", "list"));
        s.route("search/CCAppService/relation/rankSearch", r -> {
            JsonArray themes = marked(s, matching(data.getAsJsonArray("rank_themes"), t -> t.toString().contains(r.param("keyword"))),
                    r.param("keyword"), "name", "tags");
            JsonObject answer = page(themes, r.param("start"), r.param("pageSize"), "totalCount", "themeList");
            answer.addProperty("themeCount", themes.size());
            return answer;
        });
        s.route("search/enterprise/collect/add", r -> collect(s, r, true));
        s.route("search/enterprise/collect/del", r -> collect(s, r, false));
        s.route("user/follow/follow", r -> follow(s, r, true));
        s.route("user/follow/unfollow", r -> follow(s, r, false));
        s.route("search/CCAppService/zdao/personSearch", r -> {
            // no type: the people whose name or company has the keyword, for guests too (none followed)
            boolean byKeyword = r.param("type") == null;
            JsonObject user = byKeyword && r.param("token") == null ? null : s.userByToken(r.param("token"));
            if (!byKeyword && !"same_university".equals(r.param("type"))) {
                throw new BackendStandIn.ApiError(400, "unknown type");
            }
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            JsonArray items = new JsonArray();
            boolean on = body.has("same_university_switch") && "1".equals(body.getAsJsonArray("same_university_switch").get(0).getAsString());
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (byKeyword ? has(u, "name", r.param("keyword")) || has(u, "company", r.param("keyword"))
                        : on && u != user && user.has("school") && user.get("school").equals(u.get("school"))) {
                    JsonObject item = new JsonObject();
                    item.add("cp_id", u.get("userid"));
                    item.add("name", u.get("name"));
                    item.add("phone", u.get("phone"));
                    item.add("company", u.get("company"));
                    item.add("position", u.get("position"));
                    item.addProperty("utype", u.has("utype") ? u.get("utype").getAsInt() : 0);
                    item.addProperty("is_follow", user != null && list(user, "following").contains(u.get("userid")) ? 1 : 0);
                    items.add(item);
                }
            }
            return page(items, r.param("start"), r.param("pageSize"), "total", "items");
        });
        s.route("yemai/share/gen_share_url", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", s.getHttpBase() + "/web/share/" + r.param("business") + "?from=" + s.userByToken(r.param("token")).get("userid").getAsString());
            return answer;
        });
        s.route("yemai/super_addressbook/tag_company", r -> {
            JsonObject user = s.userByToken(r.param("token"));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("address_book_tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (has(tag, "phone", r.param("phone")) && has(tag, "label", r.param("label"))) {
                    for (JsonElement c : tag.getAsJsonArray("companies")) {
                        JsonObject item = c.getAsJsonObject().deepCopy();
                        item.addProperty("follow_status", list(user, "collected").contains(item.get("company_id")) ? 1 : 0);
                        list.add(item);
                    }
                }
            }
            return page(list, r.param("offset"), r.param("limit"), "total", "list");
        });
    }

    private static JsonObject multiSearch(BackendStandIn s, String keyword) {
        JsonArray companies = matching(s.data().getAsJsonArray("companies"), c -> has(c, "name", keyword));
        JsonObject company = count(companies.size());
        JsonArray itemList = new JsonArray();
        for (JsonElement e : companies) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("company_id"));
            item.add("name", mark(e.getAsJsonObject().get("name"), keyword));
            item.add("logo", e.getAsJsonObject().get("logo"));
            itemList.add(item);
        }
        company.add("itemList", itemList);
        JsonObject answer = new JsonObject();
        answer.add("company", company);
        answer.add("person", count(matching(s.data().getAsJsonArray("users"), u -> has(u, "name", keyword) || has(u, "company", keyword)).size()));
        answer.add("webPage", count(matching(s.data().getAsJsonArray("web_pages"), p -> has(p, "title", keyword) || has(p, "text", keyword)).size()));
        return answer;
    }

    private static JsonElement collect(BackendStandIn s, BackendStandIn.Request r, boolean add) {
        JsonArray collected = list(s.userByToken(r.param("token")), "collected");
        collected.remove(new com.google.gson.JsonPrimitive(r.param("eid")));
        if (add) {
            collected.add(r.param("eid"));
        }
        // the company page keeps its followers too
        try {
            CompanyRoutes.collect(s, r, add);
        } catch (BackendStandIn.ApiError notACompanyPage) {
            // a search result without a page of its own
        }
        return new JsonObject();
    }

    private static JsonElement follow(BackendStandIn s, BackendStandIn.Request r, boolean add) {
        JsonArray following = list(s.userByToken(r.param("token")), "following");
        following.remove(new com.google.gson.JsonPrimitive(r.param("cp_id")));
        if (add) {
            following.add(r.param("cp_id"));
        }
        // the person page reads the same follow state
        try {
            PersonRoutes.set(s, r, "is_follow", add);
        } catch (BackendStandIn.ApiError unknownPerson) {
            // a person without a page of their own
        }
        return new JsonObject();
    }

    /**
     * The user's export allowance of the day: members get the seed's limit, others none.
     */
    private static JsonObject exportInfo(BackendStandIn s, JsonObject user) {
        int limit = s.data().getAsJsonObject("export_limits").get(BackendStandIn.isVip(user) ? "limit_vip" : "limit_normal").getAsInt();
        JsonArray exports = list(user, "exports");
        JsonArray today = matching(exports, e -> LocalDate.now().toString().equals(e.getAsJsonObject().get("day").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("total_limit", limit);
        answer.addProperty("today_left", Math.max(0, limit - today.size()));
        answer.addProperty("total_count", exports.size());
        return answer;
    }

    /** Copies of the records with the keyword marked in the fields named and the url under the web base. */
    private static JsonArray marked(BackendStandIn s, JsonArray records, String keyword, String... fields) {
        JsonArray result = new JsonArray();
        for (JsonElement e : records) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            for (String field : fields) {
                copy.add(field, mark(copy.get(field), keyword));
            }
            copy.addProperty("url", s.getHttpBase() + copy.get("url").getAsString());
            result.add(copy);
        }
        return result;
    }

    /** The texts (in arrays and objects too) with the keyword between highlight marks. */
    private static JsonElement mark(JsonElement value, String keyword) {
        if (value == null || keyword == null || keyword.isEmpty()) {
            return value;
        }
        if (value.isJsonArray()) {
            JsonArray marked = new JsonArray();
            value.getAsJsonArray().forEach(e -> marked.add(mark(e, keyword)));
            return marked;
        }
        if (value.isJsonObject()) {
            JsonObject marked = new JsonObject();
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                marked.add(e.getKey(), mark(e.getValue(), keyword));
            }
            return marked;
        }
        return value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                ? new JsonPrimitive(value.getAsString().replace(keyword, "<em>" + keyword + "</em>")) : value;
    }

    /** The user's list of that name, created empty on first use. */
    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static boolean has(JsonElement record, String field, String text) {
        JsonObject o = record.getAsJsonObject();
        return text != null && !text.isEmpty() && o.has(field) && o.get(field).getAsString().contains(text);
    }

    private static JsonArray matching(JsonArray all, Predicate<JsonElement> test) {
        JsonArray result = new JsonArray();
        for (JsonElement e : all) {
            if (test.test(e)) {
                result.add(e);
            }
        }
        return result;
    }

    private static JsonObject count(int total) {
        JsonObject section = new JsonObject();
        section.addProperty("total", total);
        return section;
    }

    /** The items from offset start, at most size of them, and the total. */
    private static JsonObject page(JsonArray all, String start, String size, String totalKey, String listKey) {
        int from = start == null ? 0 : Integer.parseInt(start);
        int n = Integer.parseInt(size);
        JsonArray items = new JsonArray();
        for (int i = from; i < all.size() && i < from + n; i++) {
            items.add(all.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty(totalKey, all.size());
        answer.add(listKey, items);
        return answer;
    }

    private SearchRoutes() {
    }
}
