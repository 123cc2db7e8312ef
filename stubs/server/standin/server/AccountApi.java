/*
 * Stand-in for the backend's account paths (commonApi: SMS code, register, login, password reset,
 * sorts, texts, upload token; myApi: profile, password, certification, messages, feedback,
 * résumé) and for the SMS gateway: getSMS makes a random 6-digit code, keeps it and prints it to
 * the server's log instead of texting it.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import standin.server.StandInServer.Handler;
import standin.server.Store.Refused;
import standin.server.Store.Req;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.reply;
import static standin.server.Store.obj;

final class AccountApi {
    /** The last code sent to each phone; a code lasts five minutes and serves one request. */
    private final Map<String, Code> codes = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** updUsers' type → the profile key it changes. */
    private static final String[] FIELDS = {"", "userPic", "userNickOrCompanyName", "companyUrl", "linkman",
            "contactPhone", "wordAddress", "companyIntro"};
    private static final String[] COMPANY = {"userNickOrCompanyName", "请输入企业名称", "companyAddress", "请输入企业地址",
            "legalPersonName", "请输入法人姓名", "legalPersonCard", "请输入法人身份证号", "contactPhone", "请输入联系电话"};
    private final Store db;
    private final Qiniu qiniu;

    static final class Code {
        final String code;
        final Instant sent = Instant.now();

        Code(String code) {
            this.code = code;
        }
    }

    AccountApi(Store db, Qiniu qiniu) {
        this.db = db;
        this.qiniu = qiniu;
    }

    void routes(Map<String, Handler> r) {
        r.put("/commonApi/getSMS", q -> {
            String phone = q.need("userPhone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Refused(201, "手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes.put(phone, new Code(code));
            StandInServer.sent(phone, code);
            System.out.println("[SMS] 发送至 " + phone + " 的验证码：" + code);
            return reply("", "验证码已发送");
        });
        r.put("/commonApi/register", q -> {
            String phone = q.need("userPhone", "请输入手机号");
            if (phoneUser(phone) != null) throw new Refused(201, "该手机号已注册");
            String pwd = q.need("userPwd", "请输入密码");
            checkCode(phone, q.str("authCode"));
            int type = q.num("type", 1) == 2 ? 2 : 1;
            JSONObject user = obj("userPhone", phone, "userPwd", pwd, "userType", type,
                    "userNickOrCompanyName", "用户" + phone.substring(7), "userPic", "", "companyUrl", "",
                    "linkman", "", "contactPhone", phone, "wordAddress", "", "companyIntro", "", "companyDataPic", "",
                    "licenseNumber", "", "legalPersonName", "", "legalPersonCard", "", "managerId", 0, "specialistId", 0);
            if (type == 2) company(user, q);
            codes.remove(phone);
            db.add("users", user);
            db.notify(user.get("userId"), "欢迎注册，祝您使用愉快。");
            return reply("", "注册成功");
        });
        r.put("/commonApi/forgetPwd", q -> {
            String phone = q.need("userPhone", "请输入手机号");
            JSONObject user = phoneUser(phone);
            if (user == null) throw new Refused(201, "该手机号尚未注册");
            String pwd = newPassword(q);
            checkCode(phone, q.str("authCode"));
            codes.remove(phone);
            user.put("userPwd", pwd);
            return reply("", "密码已重置，请重新登录");
        });
        r.put("/commonApi/userLogin", q -> {
            JSONObject user = phoneUser(q.need("userPhone", "请输入手机号"));
            if (user == null) throw new Refused(201, "该手机号尚未注册");
            if (!user.getString("userPwd").equals(q.need("userPwd", "请输入密码"))) throw new Refused(201, "密码错误");
            user.put("userJPushId", q.str("userJPushId"));
            return reply(Store.userView(user), "登录成功");
        });
        r.put("/commonApi/getQiNiuToken", q -> obj("upToken", qiniu.token(), "domain", qiniu.domain()));
        r.put("/commonApi/showSort", q -> Store.pick(db.where("sorts", s -> s.getString("sortType").equals(q.str("sortType"))),
                "sortId", "sortName", "sortType"));
        r.put("/commonApi/showAboutUs", q -> obj("aboutUsContent", db.config.getString("aboutUs")));
        r.put("/commonApi/showProtocol", q -> obj("protocol", db.config.getString("protocol")));

        r.put("/myApi/oneUserDetails", q -> Store.userView(db.user(q)));
        r.put("/myApi/updUsers", q -> {
            JSONObject user = db.user(q);
            int type = q.num("type");
            if (type < 1 || type >= FIELDS.length) throw new Refused(201, "不能修改该项资料");
            user.put(FIELDS[type], q.need("fieldStr", "内容不能为空"));
            return reply("", "修改成功");
        });
        r.put("/myApi/updUserPwd", q -> {
            JSONObject user = db.user(q);
            if (!user.getString("userPwd").equals(q.need("oldUserPwd", "请输入原密码"))) throw new Refused(201, "原密码错误");
            user.put("userPwd", newPassword(q));
            return reply("", "密码修改成功");
        });
        r.put("/myApi/goAuthenticationBefore", q -> {
            JSONObject user = db.find("users", q.num("userId"));
            if (user == null) return obj("isRZ", 0, "cause", "请先登录");
            if (user.getIntValue("userType") == 2) return obj("isRZ", 0, "cause", "您已是认证企业，无需再次认证");
            return obj("isRZ", 1, "cause", "");
        });
        r.put("/myApi/QYAuthentication", q -> {
            JSONObject user = db.user(q);
            if (user.getIntValue("userType") == 2) throw new Refused(201, "您已是认证企业，无需再次认证");
            company(user, q);
            db.notify(user.get("userId"), "企业认证已通过：" + user.getString("userNickOrCompanyName"));
            return reply("", "企业认证已通过");
        });
        r.put("/myApi/isUnread", q -> {
            int userId = db.user(q).getIntValue("userId");
            return obj("isUnreadMessage", db.where("messages", m -> m.getIntValue("userId") == userId && m.getIntValue("isRead") == 0).size());
        });
        r.put("/myApi/showMyMessage", q -> {
            int userId = db.user(q).getIntValue("userId");
            List<JSONObject> mine = Store.newest(db.where("messages", m -> m.getIntValue("userId") == userId), "messageId");
            JSONObject page = Store.page(mine, q, m -> obj("messageId", m.get("messageId"),
                    "messageContent", m.get("messageContent"), "messageDate", m.get("messageDate")));
            mine.forEach(m -> m.put("isRead", 1));
            return page;
        });
        r.put("/myApi/addFeedBack", q -> {
            JSONObject user = db.user(q);
            db.add("feedbacks", obj("userId", user.get("userId"), "feedBackContent", q.need("feedBackContent", "请输入反馈内容"),
                    "feedBackPhone", q.need("feedBackPhone", "请输入联系电话"), "feedBackDate", Store.now()));
            db.notify(user.get("userId"), "您的反馈已收到，我们会尽快处理。");
            return reply("", "提交成功，感谢您的反馈");
        });
        r.put("/myApi/oneUserResume", q -> {
            JSONObject resume = resumeOf(db.user(q));
            return resume == null ? "" : resume;
        });
        r.put("/myApi/addOrUpdResume", q -> {
            JSONObject user = db.user(q);
            q.need("resumeName", "请输入姓名");
            q.need("resumePhone", "请输入联系电话");
            JSONObject resume = resumeOf(user);
            if (resume == null) resume = db.add("resumes", obj("userId", user.get("userId"), "isOpen", 0));
            for (String k : new String[]{"resumeName", "resumePhone", "resumeJob", "workExperience", "expectSalary",
                    "education", "nativePlace", "currentAddress", "selfIntroduction"}) {
                resume.put(k, q.str(k));
            }
            resume.put("isOpen", q.num("isOpen") == 1 ? 1 : 0);
            resume.put("pubdate", Store.now());
            return reply("", "保存成功");
        });
        r.put("/myApi/updIsOpenResume", q -> {
            JSONObject resume = db.need("resumes", q.num("resumeId"), "简历不存在");
            resume.put("isOpen", q.num("isOpen") == 1 ? 1 : 0);
            return reply("", resume.getIntValue("isOpen") == 1 ? "简历已公开" : "简历已隐藏");
        });
    }

    private JSONObject phoneUser(String phone) {
        List<JSONObject> found = db.where("users", u -> phone.equals(u.getString("userPhone")));
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject resumeOf(JSONObject user) {
        List<JSONObject> found = db.where("resumes", r -> r.getIntValue("userId") == user.getIntValue("userId"));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The certification fields and licence picture; the address is kept as wordAddress too, which the detail screens read. */
    private static void company(JSONObject user, Req q) {
        for (int i = 0; i < COMPANY.length; i += 2) user.put(COMPANY[i], q.need(COMPANY[i], COMPANY[i + 1]));
        user.put("licenseNumber", q.str("licenseNumber"));
        user.put("companyDataPic", q.str("companyDataPic"));
        user.put("wordAddress", q.str("companyAddress"));
        user.put("userType", 2);
    }

    private void checkCode(String phone, String code) {
        Code sent = codes.get(phone);
        if (code.isEmpty()) throw new Refused(201, "请输入验证码");
        if (sent == null || !sent.code.equals(code)) throw new Refused(201, "验证码错误");
        if (Duration.between(sent.sent, Instant.now()).toMinutes() >= 5) throw new Refused(201, "验证码已过期，请重新获取");
    }

    private static String newPassword(Req q) {
        String pwd = q.need("newPwd", "请输入新密码");
        if (!pwd.equals(q.str("sureNewPwd"))) throw new Refused(201, "两次输入的密码不一致");
        return pwd;
    }
}
