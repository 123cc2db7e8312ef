/*
 * Stand-in for the backend's expert paths: authority answers (authoritySolveApi: experts,
 * questions, comments, diagnoses), the user's own questions and diagnoses, and enterprise risk
 * control (secondApi and fourApi: risk questions and their answers by expert users, the centre's
 * introductions, prevention and guidance documents). One "questions" table holds every question:
 * questionType 1 = authority Q&A, 2 = risk control; type 1 = question, 2 = diagnosis. The user's
 * own lists (我的提问/我的诊断) ask for questionType 2, so diagnoses are filed there; the question
 * detail is looked up under the questionType its "type" names.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import standin.server.StandInServer.Handler;
import standin.server.Store.Refused;
import standin.server.Store.Req;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static standin.server.StandInServer.reply;
import static standin.server.Store.match;
import static standin.server.Store.newest;
import static standin.server.Store.obj;
import static standin.server.Store.page;

final class ExpertApi {
    private final Store db;

    ExpertApi(Store db) {
        this.db = db;
    }

    void routes(Map<String, Handler> r) {
        r.put("/authoritySolveApi/specialistAndSortList", q -> obj("specialistList", db.all("experts"),
                "sortList", Store.pick(db.where("sorts", s -> s.getIntValue("sortType") == 5), "sortId", "sortName", "sortType")));
        r.put("/authoritySolveApi/allSpecialist", q -> page(db.all("experts"), q, e -> e));
        r.put("/authoritySolveApi/oneSpecialistDetails", q -> expert(q));
        r.put("/authoritySolveApi/authoritySolveList", q -> page(questions(p -> p.getIntValue("questionType") == 1
                && p.getIntValue("isOpen") == 1 && match(p, q, "sortId", "sortId")), q, this::question));
        r.put("/authoritySolveApi/searchSolve", q -> page(questions(p -> p.getIntValue("questionType") == 1
                && p.getIntValue("isOpen") == 1 && Store.contains(p, q.str("questionTitle"), "questionTitle", "questionContent")), q, this::question));
        r.put("/authoritySolveApi/oneQuestionDetails", q -> {
            JSONObject p = db.need("questions", q.num("questionId"), "问题不存在");
            if (p.getIntValue("questionType") != q.num("type", 1)) throw new Refused(201, "问题不存在");
            return question(p);
        });
        r.put("/authoritySolveApi/addQuiz", q -> {
            JSONObject user = db.user(q);
            if (q.num("sortId") == 0) throw new Refused(201, "请选择问题类型");
            ask(user, q, 1, 1, q.num("isOpen", 1) == 1 ? 1 : 0, 0);
            return reply("", "提交成功");
        });
        r.put("/authoritySolveApi/addDiagnose", q -> {
            JSONObject user = db.user(q);
            JSONObject expert = expert(q);
            ask(user, q, 2, 2, 0, expert.getIntValue("specialistId"));
            tellExpert(expert, "收到新的诊断请求：" + q.str("questionTitle"));
            return reply("", "提交成功");
        });
        r.put("/authoritySolveApi/addComments", q -> {
            JSONObject user = db.user(q);
            JSONObject expert = expert(q);
            JSONObject c = db.add("comments", obj("userId", user.get("userId"), "specialistId", expert.get("specialistId"),
                    "commentsTitle", q.need("commentsTitle", "请输入标题"), "commentsContent", q.need("commentsContent", "请输入内容"),
                    "commentsTime", Store.now()));
            tellExpert(expert, user.getString("userNickOrCompanyName") + "给您留言：" + c.getString("commentsTitle"));
            return reply("", "留言成功");
        });
        r.put("/myApi/showMyQuestionOrDiagnose", q -> {
            int userId = db.user(q).getIntValue("userId");
            return page(questions(p -> p.getIntValue("userId") == userId && match(p, q, "type", "type")
                    && match(p, q, "questionType", "questionType")), q, this::question);
        });

        r.put("/secondApi/getRisk", q -> obj("intro", db.config.getString("riskIntro"),
                "specialist", db.all("experts"), "riskQuestionList", latest(answered())));
        r.put("/secondApi/getRiskIntro", q -> obj("riskIntroduce", db.config.getString("riskIntroduce")));
        r.put("/secondApi/getRiskSpecialist", q -> page(db.all("experts"), q, e -> e));
        r.put("/secondApi/getRiskSpecialistDetails", q -> expert(q));
        r.put("/secondApi/saveRiskQuestion", q -> {
            JSONObject user = db.user(q);
            String content = q.need("questionContent", "请输入您要咨询的问题");
            q.params.put("questionTitle", content.length() > 20 ? content.substring(0, 20) + "…" : content);
            ask(user, q, 2, 1, 1, 0);
            return reply("", "提交成功，专家会尽快解答");
        });
        r.put("/secondApi/getRiskQuestionList", q -> page(q.str("type").equals("2")
                ? questions(p -> p.getIntValue("questionType") == 2 && !answered(p)) : answered(), q, this::question));
        r.put("/secondApi/getRiskQuestionDetails", q -> question(db.need("questions", q.num("questionId"), "问题不存在")));
        r.put("/fourApi/getNewRiskQuestion", q -> obj("riskQuestionList", latest(answered()),
                "supportPhone", db.config.getString("supportPhone")));
        r.put("/fourApi/getIsAnswer", q -> {
            JSONObject user = db.find("users", q.num("userId"));
            return obj("isAnswer", user != null && user.getIntValue("specialistId") != 0 ? 1 : 0);
        });
        r.put("/fourApi/getAnswerFount", q -> {
            if (q.str("questionId").isEmpty()) return page(answered(), q, this::question);
            JSONObject expert = db.find("experts", db.user(q).getIntValue("specialistId"));
            if (expert == null) throw new Refused(201, "您不是专家，不能解答");
            JSONObject o = Store.pick(List.of(question(db.need("questions", q.num("questionId"), "问题不存在"))),
                    "questionId", "questionTitle", "questionTime").getJSONObject(0);
            o.putAll(Store.pick(List.of(expert), "specialistId", "specialistName", "specialistPic").getJSONObject(0));
            return o;
        });
        r.put("/fourApi/saveAnswer", q -> {
            JSONObject question = db.need("questions", q.num("questionId"), "问题不存在");
            JSONObject expert = expert(q);
            if (answered(question)) throw new Refused(201, "该问题已有解答");
            question.put("answerContent", q.need("answerContent", "请输入解答内容"));
            question.put("answerTime", Store.now());
            question.put("specialistId", expert.get("specialistId"));
            db.notify(question.get("userId"), "您的问题已有专家解答：" + question.getString("questionTitle"));
            return reply("", "解答成功");
        });
        r.put("/fourApi/getIntroduction", q -> obj("jcyIntro", db.config.getString("jcyIntro"),
                "xieTongIntro", db.config.getString("xieTongIntro"), "specialist", db.all("experts")));
        r.put("/fourApi/getIntroductionDetails", q -> {
            String details = db.config.getJSONObject("introDetails").getString(q.str("type"));
            if (details == null) throw new Refused(201, "没有该项介绍");
            return obj("introDetails", details);
        });
        r.put("/fourApi/getInfoList", q -> page(newest(db.where("riskInfos", i -> match(i, q, "type", "riskType")), "riskDate"),
                q, i -> {
                    JSONObject o = Store.copy(i);
                    o.put("nowAndRepliesTime", Store.ago(i.getString("riskDate")));
                    return o;
                }));
        r.put("/fourApi/getInfoDetails", q -> {
            JSONObject info = db.need("riskInfos", q.num("id"), "内容不存在");
            info.put("riskViews", info.getIntValue("riskViews") + 1);
            return info;
        });
    }

    private JSONObject expert(Req q) {
        return db.need("experts", q.num("specialistId"), "专家不存在");
    }

    private void tellExpert(JSONObject expert, String text) {
        db.where("users", u -> u.getIntValue("specialistId") == expert.getIntValue("specialistId"))
                .forEach(u -> db.notify(u.get("userId"), text));
    }

    private void ask(JSONObject user, Req q, int questionType, int type, int isOpen, int specialistId) {
        db.add("questions", obj("questionType", questionType, "type", type, "sortId", q.num("sortId"),
                "userId", user.get("userId"), "specialistId", specialistId,
                "questionTitle", q.need("questionTitle", "请输入标题"), "questionContent", q.need("questionContent", "请输入内容"),
                "questionImgs", InfoApi.pics(q, "questionImgs"), "questionTime", Store.now(), "isOpen", isOpen,
                "answerContent", "", "answerTime", ""));
    }

    private List<JSONObject> questions(Predicate<JSONObject> test) {
        return newest(db.where("questions", test), "questionTime");
    }

    private static boolean answered(JSONObject p) {
        return !p.getString("answerContent").isEmpty();
    }

    /** Answered public risk questions (questionType 2, type 1). */
    private List<JSONObject> answered() {
        return newest(questions(p -> p.getIntValue("questionType") == 2 && p.getIntValue("type") == 1
                && p.getIntValue("isOpen") == 1 && answered(p)), "answerTime");
    }

    private List<JSONObject> latest(List<JSONObject> rows) {
        return rows.subList(0, Math.min(5, rows.size())).stream().map(this::question).collect(Collectors.toList());
    }

    /** A question with its asker and its answering expert, as the lists and detail screens read it. */
    private JSONObject question(JSONObject p) {
        JSONObject o = db.withPoster(p);
        o.put("userName", o.getString("userNickOrCompanyName"));
        o.put("isAnswer", answered(p) ? 1 : 0);
        o.put("nowAndRepliesTime", Store.ago(answered(p) ? p.getString("answerTime") : p.getString("questionTime")));
        JSONObject expert = db.find("experts", p.get("specialistId"));
        for (String k : new String[]{"specialistName", "specialistPic", "specialistPosition", "specialistUnit"}) {
            o.put(k, expert == null ? "" : expert.getString(k));
        }
        return o;
    }
}
