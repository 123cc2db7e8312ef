/*
 * Stand-in for the backend's home-page paths: banners, policies, news, notices and activities
 * (one "pnas" table, pnaType 1 policy / 2 news / 3 notice / 4 activity), the home search, idle
 * resources and outsourced services, financing (institutions, products, needs), agencies and
 * products, with their "my" lists. A stand-in has no reviewer, so what is published is approved
 * at once and shows in the public lists.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import standin.server.StandInServer.Handler;
import standin.server.Store.Refused;
import standin.server.Store.Req;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.server.StandInServer.reply;
import static standin.server.Store.match;
import static standin.server.Store.newest;
import static standin.server.Store.obj;
import static standin.server.Store.page;

final class InfoApi {
    private final Store db;

    InfoApi(Store db) {
        this.db = db;
    }

    void routes(Map<String, Handler> r) {
        r.put("/homePageApi//bannerAndNewsList", q -> {
            List<JSONObject> news = pnas(q, 2);
            return obj("newsList", news.subList(0, Math.min(5, news.size())).stream().map(this::pna).collect(Collectors.toList()),
                    "bannerList", db.all("banners"));
        });
        r.put("/homePageApi/oneBannerDetails", q -> db.need("banners", q.num("bannerId"), "广告不存在"));
        r.put("/homePageApi/onePNADetails", q -> {
            JSONObject pna = db.need("pnas", q.num("pnaId"), "内容不存在");
            pna.put("pnaPViews", pna.getIntValue("pnaPViews") + 1);
            return pna(pna);
        });
        r.put("/homePageApi/showPolicyAndNewsList", q -> page(pnas(q, q.num("type")), q, this::pna));
        r.put("/secondApi/importantNoticeList", q -> page(pnas(q, 3), q, this::pna));
        r.put("/homePageApi/showActivitiesList", q -> page(Store.filter(pnas(q, 4),
                a -> (Store.time(a.getString("pnaEndTime")).isBefore(LocalDateTime.now()) ? 1 : 0) == q.num("isEnd")), q, this::pna));
        r.put("/homePageApi/searchPolicy", q -> page(Store.filter(pnas(q, 1),
                p -> Store.contains(p, q.str("pnaTitle"), "pnaTitle", "pnaIntro")), q, this::pna));
        r.put("/secondApi/homePageSearch", q -> page(newest(db.where("pnas", p -> p.getIntValue("pnaType") <= 3
                && Store.contains(p, q.str("searchTitle"), "pnaTitle", "pnaIntro")), "pnaPubdate"), q, p -> {
            JSONObject o = pna(p);
            o.put("pnaType", p.getString("pnaType"));
            return o;
        }));

        r.put("/homePageApi/resourceOrServiceList", q -> page(newest(db.where("resources", s -> match(s, q, "resourceType", "resourceType")
                && match(s, q, "resourceState", "resourceState") && match(s, q, "userId", "userId")
                && match(s, q, "idleType", "idleType")), "puhDate"), q, this::resource));
        r.put("/homePageApi/oneResourceDetails", q -> resource(db.need("resources", q.num("resourceId"), "信息不存在")));
        r.put("/homePageApi/addResource", q -> {
            JSONObject user = db.user(q);
            if (q.num("resourceType", 1) == 1 && (q.num("idleType") < 1 || q.num("idleType") > 3)) {
                throw new Refused(201, "请选择资源类型");
            }
            JSONObject res = obj("userId", user.get("userId"), "resourceType", q.num("resourceType", 1),
                    "resourceState", q.num("resourceState", 1), "idleType", q.num("idleType"),
                    "resourceName", q.need("resourceName", "请输入名称"), "resourceMoney", money(q.str("resourceMoney")),
                    "resourceContent", q.need("resourceContent", "请输入描述"), "resourcePics", pics(q, "resourcePics"),
                    "linkman", q.need("linkman", "请输入联系人"), "linkTel", q.need("linkTel", "请输入联系电话"), "puhDate", Store.now());
            db.add("resources", res);
            return reply("", "发布成功");
        });

        r.put("/homePageApi/showFinanceList", q -> db.all("finances"));
        r.put("/homePageApi/showFinanceProductList", q -> page(db.where("financeProducts", p -> match(p, q, "managerId", "managerId")),
                q, p -> Store.pick(List.of(p), "fpId", "fpName", "fpIntro", "managerId").getJSONObject(0)));
        r.put("/homePageApi/oneFPDetails", q -> db.need("financeProducts", q.num("fpId"), "产品不存在"));
        r.put("/homePageApi/addFinanceNeeds", q -> {
            JSONObject user = db.user(q);
            int managerId = q.num("managerId", -1);
            if (managerId != 0 && db.find("finances", managerId) == null) throw new Refused(201, "请选择金融机构");
            JSONObject need = obj("userId", user.get("userId"), "managerId", managerId,
                    "companyName", user.getString("userNickOrCompanyName"), "plc", q.need("PLC", "请输入所属行业"));
            for (String k : new String[]{"regCapital", "fnEmail", "fnBussion", "fnBussionIncome", "totalAssets", "netAsset",
                    "netProfit", "financingMethod", "financingPurposes", "financingDate"}) {
                need.put(k, q.need(k, "请填写完整的融资信息"));
            }
            try {
                need.put("financingAmount", new java.math.BigDecimal(q.need("financingAmount", "请输入融资金额")));
            } catch (NumberFormatException e) {
                throw new Refused(201, "融资金额请填写数字");
            }
            need.put("pubDate", Store.now());
            db.add("financingNeeds", need);
            if (managerId != 0) {
                db.where("users", u -> u.getIntValue("managerId") == managerId)
                        .forEach(u -> db.notify(u.get("userId"), "收到新的融资需求：" + need.getString("companyName")));
            }
            return reply("", "发布成功");
        });
        r.put("/myApi/showFinancingNeeds", q -> {
            JSONObject user = db.user(q);
            return page(newest(db.where("financingNeeds", n -> q.num("type") != 1
                    || (user.getIntValue("managerId") != 0 && n.getIntValue("managerId") == user.getIntValue("managerId"))), "fnId"), q, this::need);
        });
        r.put("/myApi/oneFinancingNeedsDetails", q -> need(db.need("financingNeeds", q.num("fnId"), "需求不存在")));

        r.put("/homePageApi/agentList", q -> page(db.where("agents", a -> a.getIntValue("auditState") == 1 && match(a, q, "sortId", "sortId")),
                q, a -> a));
        r.put("/homePageApi/oneAgentDetails", q -> db.need("agents", q.num("agentId"), "机构不存在"));
        r.put("/homePageApi/beforeAddAgent", q -> {
            JSONObject user = db.find("users", q.num("userId"));
            if (user == null) return obj("isAgent", 1, "cause", "请先登录");
            return agentOf(user) == null ? obj("isAgent", 0, "cause", "") : obj("isAgent", 1, "cause", "您已提交过机构认证");
        });
        r.put("/homePageApi/addAgent", q -> {
            JSONObject user = db.user(q);
            if (agentOf(user) != null) throw new Refused(201, "您已提交过机构认证");
            if (q.num("sortId") == 0) throw new Refused(201, "请选择机构类型");
            JSONArray pics = pics(q, "agentPics");
            if (pics.isEmpty()) throw new Refused(201, "请上传机构图片");
            JSONObject agent = obj("userId", user.get("userId"), "sortId", q.num("sortId"), "auditState", 1, "noPassReason", "",
                    "agentCovePic", pics.getString(0), "agentPics", pics, "dataPic", q.str("dataPic"),
                    "agentNumber", q.str("agentNumber"), "puhDate", Store.now());
            String[] fields = {"agentName", "请输入机构名称", "businessAddress", "请输入经营地址", "corpName", "请输入法人姓名",
                    "corpCard", "请输入法人身份证号", "agentTel", "请输入机构电话", "agentContent", "请输入机构简介",
                    "linkman", "请输入联系人", "linkmanPhone", "请输入联系人电话"};
            for (int i = 0; i < fields.length; i += 2) agent.put(fields[i], q.need(fields[i], fields[i + 1]));
            agent.put("linkmanEmail", q.str("linkmanEmail"));
            db.add("agents", agent);
            return reply("", "提交成功");
        });

        r.put("/homePageApi/showProductList", q -> page(newest(db.where("products", p -> p.getIntValue("auditState") == 2
                && match(p, q, "sortId", "sortId")), "pubDate"), q, this::product));
        r.put("/myApi/showMyProduct", q -> {
            int userId = db.user(q).getIntValue("userId");
            return page(newest(db.where("products", p -> p.getIntValue("userId") == userId
                    && match(p, q, "auditState", "auditState")), "pubDate"), q, this::product);
        });
        r.put("/homePageApi/oneProductDetails", q -> product(db.need("products", q.num("productId"), "产品不存在")));
        r.put("/homePageApi/addProduct", q -> {
            JSONObject user = db.user(q);
            if (q.num("sortId") == 0) throw new Refused(201, "请选择产品类别");
            JSONArray pics = pics(q, "productPics");
            if (pics.isEmpty()) throw new Refused(201, "请上传产品图片");
            db.add("products", obj("userId", user.get("userId"), "sortId", q.num("sortId"),
                    "productName", q.need("productName", "请输入产品名称"), "companyName", q.need("companyName", "请输入企业名称"),
                    "companyUrl", q.str("companyUrl"), "productContent", q.need("productContent", "请输入产品介绍"),
                    "productPics", pics, "auditState", 2, "pubDate", Store.now()));
            return reply("", "发布成功");
        });
    }

    /** Rows of one pnaType in the sent sort (0 = all), newest first. */
    private List<JSONObject> pnas(Req q, int type) {
        return newest(db.where("pnas", p -> p.getIntValue("pnaType") == type && match(p, q, "sortId", "sortId")), "pnaPubdate");
    }

    private JSONObject pna(JSONObject p) {
        JSONObject o = Store.copy(p);
        o.put("sortName", db.sortName(p.get("sortId")));
        o.put("nowAndRepliesTime", Store.ago(p.getString("pnaPubdate")));
        return o;
    }

    private JSONObject resource(JSONObject s) {
        JSONObject o = db.withPoster(s);
        JSONArray pics = s.getJSONArray("resourcePics");
        o.put("coverPic", pics.isEmpty() ? "" : pics.getString(0));
        o.put("nowAndBbsTime", Store.ago(s.getString("puhDate")));
        return o;
    }

    private JSONObject need(JSONObject n) {
        JSONObject o = Store.copy(n);
        o.put("PLC", n.getString("plc"));
        return o;
    }

    private JSONObject product(JSONObject p) {
        JSONObject o = Store.copy(p);
        JSONArray pics = p.getJSONArray("productPics");
        o.put("productPic", pics.isEmpty() ? "" : pics.getString(0));
        return o;
    }

    private JSONObject agentOf(JSONObject user) {
        List<JSONObject> found = db.where("agents", a -> a.getIntValue("userId") == user.getIntValue("userId"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Picture URLs the app sends comma-joined, kept as an array. */
    static JSONArray pics(Req q, String name) {
        return new JSONArray(new ArrayList<>(Store.splitList(q.str(name))));
    }

    private static int money(String text) {
        if (!text.matches("\\d{1,9}")) throw new Refused(201, "价格请填写整数");
        return Integer.parseInt(text);
    }
}
