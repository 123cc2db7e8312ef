/*
 * Stand-in for the backend's talent-market paths (recruitApi and the "my" recruitment lists:
 * posts, applications, public résumés) and for threeApi (the home module grid, surveys with
 * their votes, consultations and complaints).
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import standin.server.StandInServer.Handler;
import standin.server.Store.Refused;
import standin.server.Store.Req;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.reply;
import static standin.server.Store.match;
import static standin.server.Store.newest;
import static standin.server.Store.obj;
import static standin.server.Store.page;

final class ServiceApi {
    /** showRecruitList's timeType → the days a post may be old (0 = any, 1 = today). */
    private static final int[] DAYS = {0, 1, 3, 7, 30};
    private final Store db;

    ServiceApi(Store db) {
        this.db = db;
    }

    void routes(Map<String, Handler> r) {
        r.put("/recruitApi/showRecruitList", q -> page(newest(db.where("recruits", p -> match(p, q, "sortId", "sortId")
                && match(p, q, "isFull", "isFull") && Store.contains(p, q.str("recruitPost"), "recruitPost")
                && recent(p.getString("pubDate"), DAYS[Math.max(0, Math.min(4, q.num("timeType")))])), "pubDate"), q, p -> recruit(p, q)));
        r.put("/recruitApi/oneRecruitDetails", q -> recruit(db.need("recruits", q.num("recruitId"), "职位不存在"), q));
        r.put("/recruitApi/addRecruit", q -> {
            JSONObject user = db.user(q);
            if (user.getIntValue("userType") != 2) throw new Refused(201, "企业用户才能发布招聘");
            if (db.find("sorts", q.num("sortId")) == null) throw new Refused(201, "请选择行业");
            JSONObject post = obj("userId", user.get("userId"), "sortId", q.num("sortId"));
            String[] fields = {"recruitPost", "请输入招聘职位", "recruitRequire", "请输入学历要求", "workExperience", "请输入工作经验",
                    "monthlyPay", "请输入薪资", "recruitContent", "请输入职位描述"};
            for (int i = 0; i < fields.length; i += 2) post.put(fields[i], q.need(fields[i], fields[i + 1]));
            post.put("isFull", 1);
            post.put("pubDate", Store.now());
            db.add("recruits", post);
            return reply("", "发布成功");
        });
        r.put("/recruitApi/addApply", q -> {
            JSONObject user = db.user(q);
            JSONObject post = db.need("recruits", q.num("recruitId"), "职位不存在");
            if (post.getIntValue("isFull") != 1) throw new Refused(201, "该职位已停止招聘");
            if (applied(post, user.getIntValue("userId"))) throw new Refused(201, "您已申请过该职位");
            JSONObject apply = db.add("applies", obj("recruitId", post.get("recruitId"), "userId", user.get("userId"),
                    "applyUserName", q.need("applyUserName", "请输入姓名"), "applyUserPhone", q.need("applyUserPhone", "请输入联系电话"),
                    "applyDate", Store.now()));
            db.notify(post.get("userId"), apply.getString("applyUserName") + "申请了职位：" + post.getString("recruitPost"));
            return reply("", "申请已提交");
        });
        r.put("/recruitApi/showResume", q -> page(newest(db.where("resumes", p -> p.getIntValue("isOpen") == 1), "pubdate"),
                q, db::withPoster));
        r.put("/recruitApi/oneResumeDetails", q -> {
            JSONObject resume = db.need("resumes", q.num("resumeId"), "简历不存在");
            if (resume.getIntValue("isOpen") != 1) throw new Refused(201, "该简历未公开");
            return db.withPoster(resume);
        });
        r.put("/myApi/showMyApply", q -> {
            int userId = db.user(q).getIntValue("userId");
            return page(newest(db.where("recruits", p -> applied(p, userId)), "pubDate"), q, p -> recruit(p, q));
        });
        r.put("/myApi/showMyRecruit", q -> {
            int userId = db.user(q).getIntValue("userId");
            return page(newest(db.where("recruits", p -> p.getIntValue("userId") == userId && match(p, q, "isFull", "isFull")),
                    "pubDate"), q, p -> recruit(p, q));
        });
        r.put("/myApi/updRecruitIsFull", q -> {
            db.need("recruits", q.num("recruitId"), "职位不存在").put("isFull", 2);
            return reply("", "招聘已结束");
        });
        r.put("/myApi/showRecruitApplyList", q -> page(newest(db.where("applies",
                a -> a.getIntValue("recruitId") == q.num("recruitId")), "applyDate"), q, a -> a));

        r.put("/threeApi/getAppTypeList", q -> db.all("appModules"));
        r.put("/threeApi/businessTypeList", q -> db.all("businessTypes"));
        r.put("/threeApi/getClassList", q -> Store.pick(db.where("classes", c -> c.getIntValue("sortId") == q.num("sortId")),
                "sortChildId", "sortChildName", "isMultiple"));
        r.put("/threeApi/businessList", q -> page(db.where("businesses", b -> match(b, q, "sortId", "sortId")
                && match(b, q, "sortChildId", "sortChildId")), q, b -> business(b, q)));
        r.put("/threeApi/getBusinessDetails", q -> business(db.need("businesses", q.num("beId"), "内容不存在"), q));
        r.put("/threeApi/getUserVoteCount", q -> {
            JSONObject user = db.user(q);
            JSONObject child = db.need("classes", q.num("sortChildId"), "投票类型不存在");
            return reply(obj("count", votes(user, child.getIntValue("sortChildId")).size(), "isVote", open(child) ? 1 : 0), "查询成功");
        });
        r.put("/threeApi/saveUserVote", q -> {
            JSONObject user = db.user(q);
            JSONObject child = db.need("classes", q.num("sortChildId"), "投票类型不存在");
            if (!open(child)) throw new Refused(201, "不在投票时间范围内");
            if (!votes(user, child.getIntValue("sortChildId")).isEmpty()) throw new Refused(201, "该类型投票次数达到上限");
            List<String> ids = Store.splitList(q.str("beIds"));
            if (ids.isEmpty()) throw new Refused(201, "请选择投票对象");
            for (String id : ids) {
                JSONObject b = db.find("businesses", id);
                if (b == null || b.getIntValue("sortChildId") != child.getIntValue("sortChildId")) throw new Refused(201, "投票对象不存在");
            }
            ids.forEach(id -> {
                JSONObject b = db.find("businesses", id);
                b.put("beVote", b.getIntValue("beVote") + 1);
            });
            db.add("votes", obj("userId", user.get("userId"), "sortChildId", child.get("sortChildId"), "beIds", ids, "voteTime", Store.now()));
            return reply("", "投票成功");
        });
        r.put("/threeApi/onlineQuestionList", q -> {
            int userId = q.num("type") == 2 ? db.user(q).getIntValue("userId") : 0;
            return page(newest(db.where("consultations", c -> userId == 0 ? c.getIntValue("isOpen") == 1 : c.getIntValue("userId") == userId),
                    "questionTime"), q, c -> {
                JSONObject o = Store.pick(List.of(c), "onlineId", "onlineTitle", "questionTime").getJSONObject(0);
                JSONObject child = db.find("classes", c.get("sortChildId"));
                o.put("sortChildName", child == null ? "" : child.getString("sortChildName"));
                return o;
            });
        });
        r.put("/threeApi/oneOnlineQuestionDetails", q -> db.need("consultations", q.num("onlineId"), "内容不存在"));
        r.put("/threeApi/getAppealNotice", q -> obj("appealNotice", db.config.getString("appealNotice")));
        r.put("/threeApi/saveOnlineQuestion", q -> {
            JSONObject user = db.user(q);
            if (db.find("classes", q.num("sortChildId")) == null) throw new Refused(201, "请选择类型");
            db.add("consultations", obj("userId", user.get("userId"), "sortChildId", q.num("sortChildId"),
                    "onlineTitle", q.need("onlineTitle", "请输入标题"), "onlineContent", q.need("onlineContent", "请输入内容"),
                    "isOpen", q.num("isOpen") == 1 ? 1 : 0, "questionTime", Store.now(), "answerContent", ""));
            return reply("", "提交成功");
        });
    }

    /** A post with its company's details and whether the asking user applied. */
    private JSONObject recruit(JSONObject p, Req q) {
        JSONObject o = Store.copy(p);
        JSONObject company = db.find("users", p.get("userId"));
        for (String k : new String[]{"userNickOrCompanyName", "userPic", "wordAddress", "companyUrl", "companyIntro", "linkman", "contactPhone"}) {
            o.put(k, company == null ? "" : company.getString(k));
        }
        o.put("sortName", db.sortName(p.get("sortId")));
        o.put("isApply", applied(p, q.num("userId")) ? 1 : 0);
        return o;
    }

    private boolean applied(JSONObject post, int userId) {
        return !db.where("applies", a -> a.getIntValue("recruitId") == post.getIntValue("recruitId")
                && a.getIntValue("userId") == userId).isEmpty();
    }

    private static boolean recent(String time, int days) {
        if (days == 0) return true;
        LocalDateTime t = Store.time(time);
        return days == 1 ? t.toLocalDate().equals(LocalDate.now()) : Duration.between(t, LocalDateTime.now()).toDays() < days;
    }

    /** A survey item with whether the asking user voted for it. */
    private JSONObject business(JSONObject b, Req q) {
        JSONObject o = Store.copy(b);
        JSONObject user = db.find("users", q.num("userId"));
        o.put("isVote", user != null && votes(user, b.getIntValue("sortChildId")).stream()
                .anyMatch(v -> v.getJSONArray("beIds").contains(b.getString("beId"))) ? 1 : 0);
        return o;
    }

    private List<JSONObject> votes(JSONObject user, int sortChildId) {
        return db.where("votes", v -> v.getIntValue("userId") == user.getIntValue("userId") && v.getIntValue("sortChildId") == sortChildId);
    }

    private static boolean open(JSONObject child) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(Store.time(child.getString("voteBegin"))) && now.isBefore(Store.time(child.getString("voteEnd")));
    }
}
