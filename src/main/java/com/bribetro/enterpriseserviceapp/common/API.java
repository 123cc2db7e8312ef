/*
 * Centralizes the server addresses the app calls, as public static final strings built by
 * appending a path to a shared base. Every constant other than QINIU_HTTP and BASE_HTTP itself is
 * formed from BASE_HTTP, so one edit to that base moves all request targets together. Paths are
 * grouped by a leading segment such as commonApi, homePageApi, recruitApi, myApi,
 * authoritySolveApi, secondApi, threeApi or fourApi, and the rest of each path names the server
 * action.
 */
package com.bribetro.enterpriseserviceapp.common;

/**
 * Holds only static constants and no instance state, so callers read fields directly as API.NAME
 * and nothing has to be created or initialised first, in any order.
 */
public class API {
    /**
     * Standalone media host that does not derive from BASE_HTTP and ends with a slash, so anything
     * appended to it should not start with one; changing BASE_HTTP leaves this value untouched.
     */
    public static final String QINIU_HTTP = "http://cdn.enterprise-app.example/";
    /**
     * Has no trailing slash, which is why every path added below begins with "/"; adding a slash
     * here would double it in every endpoint. Both operands of each concatenation below are
     * compile-time constants, so javac folds every one into a single string and inlines it into
     * the classes that use it, and those classes must be recompiled after any change here.
     */
    public static final String BASE_HTTP = "https://server4.enterprise-app.example/minorEnterprises";
    /**
     * As a worked case, this value is the base string followed directly by
     * "/commonApi/versionUpd"; the concatenation inserts no separator of its own, so the slash
     * comes only from the path literal.
     */
    public static final String CHECK_VERSION = BASE_HTTP + "/commonApi/versionUpd";
    /**
     * The commonApi paths from here through GETQINIUTOKEN cover SMS, registration, password
     * recovery, login and the media token; more commonApi endpoints appear further down beside the
     * about-us, protocol and category lookups, so that segment is not kept in one block.
     */
    public static final String GETSMS = BASE_HTTP + "/commonApi/getSMS";
    public static final String REGISTER = BASE_HTTP + "/commonApi/register";
    public static final String FORGETPWD = BASE_HTTP + "/commonApi/forgetPwd";
    public static final String USERLOGIN = BASE_HTTP + "/commonApi/userLogin";
    public static final String GETQINIUTOKEN = BASE_HTTP + "/commonApi/getQiNiuToken";

    //首页banner和消息列表
    public static final String BANNERANDNEWSLIST = BASE_HTTP + "/homePageApi//bannerAndNewsList";
    //查询政策详情
    public static final String ONEPNADETAILS = BASE_HTTP + "/homePageApi/onePNADetails";

    //查询广告详情
    public static final String ONEBANNERDETAILS = BASE_HTTP + "/homePageApi/oneBannerDetails";

    //查询政策与资源列表
    public static final String SHOWPOLICYANDNEWSLIST = BASE_HTTP + "/homePageApi/showPolicyAndNewsList";

    //搜索政策
    public static final String SEARCHPOLICY = BASE_HTTP + "/homePageApi/searchPolicy";

    //查询活动列表
    public static final String SHOWACTIVITIESLIST = BASE_HTTP + "/homePageApi/showActivitiesList";

    //查询服务资源列表
    public static final String RESOURCEORSERVICELIST = BASE_HTTP + "/homePageApi/resourceOrServiceList";

    //查询资源与服务详情
    public static final String ONERESOURCEDETAILS = BASE_HTTP + "/homePageApi/oneResourceDetails";

    //查询个人创业列表
    public static final String SHOWFINANCELIST = BASE_HTTP + "/homePageApi/showFinanceList";


    //搜索个人创业列表
    public static final String SHOWFINANCEPRODUCTLIST = BASE_HTTP + "/homePageApi/showFinanceProductList";

    //查询个人创业详情
    public static final String ONEFPDETAILS = BASE_HTTP + "/homePageApi/oneFPDetails";

    //查询中介列表
    public static final String AGENTLIST = BASE_HTTP + "/homePageApi/agentList";

    //查询中介详情
    public static final String ONEAGENTDETAILS = BASE_HTTP + "/homePageApi/oneAgentDetails";

    //中介报名前检查
    public static final String BEFOREADDAGENT = BASE_HTTP + "/homePageApi/beforeAddAgent";

    //中介界面报名
    public static final String ADDAGENT = BASE_HTTP + "/homePageApi/addAgent";


    //查询产品列表
    public static final String SHOWPRODUCTLIST = BASE_HTTP + "/homePageApi/showProductList";

    //查询产品详情
    public static final String ONEPRODUCTDETAILS = BASE_HTTP + "/homePageApi/oneProductDetails";


    //查询招聘职位列表
    public static final String SHOWRECRUITLIST = BASE_HTTP + "/recruitApi/showRecruitList";

    //查询招聘详情
    public static final String ONERECRUITDETAILS = BASE_HTTP + "/recruitApi/oneRecruitDetails";

    //查询用户详情
    public static final String ONEUSERDETAILS = BASE_HTTP + "/myApi/oneUserDetails";

    //查询用户简历
    public static final String ONEUSERRESUME = BASE_HTTP + "/myApi/oneUserResume";

    //职位报名
    public static final String ADDAPPLY = BASE_HTTP + "/recruitApi/addApply";


    //新增或修改用户简历
    public static final String ADDORUPDRESUME = BASE_HTTP + "/myApi/addOrUpdResume";

    //查询简历列表
    public static final String SHOWRESUME = BASE_HTTP + "/recruitApi/showResume";

    //查询简历详情
    public static final String ONERESUMEDETAILS = BASE_HTTP + "/recruitApi/oneResumeDetails";

    //查询专家问题列表
    public static final String AUTHORITYSOLVELIST = BASE_HTTP + "/authoritySolveApi/authoritySolveList";

    //上传产品
    public static final String ADDPRODUCT = BASE_HTTP + "/homePageApi/addProduct";

    //查询全部Sort与专家
    public static final String SPECIALISTANDSORTLIST = BASE_HTTP + "/authoritySolveApi/specialistAndSortList";

    //关键字搜索权威解答列表
    public static final String SEARCHSOLVE = BASE_HTTP + "/authoritySolveApi/searchSolve";

    //查询全部专家
    public static final String ALLSPECIALIST = BASE_HTTP + "/authoritySolveApi/allSpecialist";

    //查询权威解答详情（回答）
    public static final String ONESPECIALISTDETAILS = BASE_HTTP + "/authoritySolveApi/oneSpecialistDetails";

    //查询问题详情（提问）
    public static final String ONEQUESTIONDETAILS = BASE_HTTP + "/authoritySolveApi/oneQuestionDetails";

    //提问问题
    public static final String ADDQUIZ = BASE_HTTP + "/authoritySolveApi/addQuiz";

    //添加留言
    public static final String ADDCOMMENTS = BASE_HTTP + "/authoritySolveApi/addComments";

    //申请咨询
    public static final String ADDDIAGNOSE = BASE_HTTP + "/authoritySolveApi/addDiagnose";

    //查询招聘报名列表
    public static final String SHOWRECRUITAPPLYLIST = BASE_HTTP + "/myApi/showRecruitApplyList";

    //查询我的招聘
    public static final String SHOWMYRECRUIT = BASE_HTTP + "/myApi/showMyRecruit";

    //添加招聘信息
    public static final String ADDRECRUIT = BASE_HTTP + "/recruitApi/addRecruit";

    //修改招聘状态
    public static final String UPDRECRUITISFULL = BASE_HTTP + "/myApi/updRecruitIsFull";

    //查询我的提问和诊断
    public static final String SHOWMYQUESTIONORDIAGNOSE = BASE_HTTP + "/myApi/showMyQuestionOrDiagnose";

    //企业认证前检查
    public static final String GOAUTHENTICATIONBEFORE = BASE_HTTP + "/myApi/goAuthenticationBefore";


    //修改简历开关
    public static final String UPDISOPENRESUME = BASE_HTTP + "/myApi/updIsOpenResume";

    //修改用户密码
    public static final String UPDUSERPWD = BASE_HTTP + "/myApi/updUserPwd";

    //修改用户资料
    public static final String UPDUSERS = BASE_HTTP + "/myApi/updUsers";

    //查询关于我们
    public static final String SHOWABOUTUS = BASE_HTTP + "/commonApi/showAboutUs";

    //查询协议
    public static final String SHOWPROTOCOL = BASE_HTTP + "/commonApi/showProtocol";

    //查询类别
    public static final String SHOWSORT = BASE_HTTP + "/commonApi/showSort";


    //查询我的产品
    public static final String SHOWMYPRODUCT = BASE_HTTP + "/myApi/showMyProduct";

    //查询融资需求
    public static final String SHOWFINANCINGNEEDS = BASE_HTTP + "/myApi/showFinancingNeeds";

    //查询融资需求详情
    public static final String ONEFINANCINGNEEDSDETAILS = BASE_HTTP + "/myApi/oneFinancingNeedsDetails";

    //查询我的反馈消息
    public static final String SHOWMYMESSAGE = BASE_HTTP + "/myApi/showMyMessage";

    //查询消息通知
    public static final String ISUNREAD = BASE_HTTP + "/myApi/isUnread";

    //联系我们和反馈意见
    public static final String ADDFEEDBACK = BASE_HTTP + "/myApi/addFeedBack";

    //发布融资信息
    public static final String ADDFINANCENEEDS = BASE_HTTP + "/homePageApi/addFinanceNeeds";

    //发布服务、资源信息
    public static final String ADDRESOURCE = BASE_HTTP + "/homePageApi/addResource";

    //我的招聘投递简历
    public static final String SHOWMYAPPLY = BASE_HTTP + "/myApi/showMyApply";

    //企业认证
    public static final String QYAUTHENTICATION = BASE_HTTP + "/myApi/QYAuthentication";




    /**
     * Constants from here on use camelCase names instead of upper case but are built from
     * BASE_HTTP in exactly the same way; the difference is only one of style, and callers must use
     * each name with its exact spelling and case.
     */
    public static final String getRiskIntro = BASE_HTTP + "/secondApi/getRiskIntro";

    public static final String saveRiskQuestion = BASE_HTTP + "/secondApi/saveRiskQuestion";

    /**
     * The threeApi paths run contiguously from here through getBusinessDetails, covering vote
     * counts, app types, appeal notices, online questions, classes and business listings.
     */
    public static final String getUserVoteCount = BASE_HTTP + "/threeApi/getUserVoteCount";

    public static final String saveUserVote = BASE_HTTP + "/threeApi/saveUserVote";

    public static final String getAppTypeList = BASE_HTTP + "/threeApi/getAppTypeList";

    public static final String getAppealNotice = BASE_HTTP + "/threeApi/getAppealNotice";

    public static final String onlineQuestionList = BASE_HTTP + "/threeApi/onlineQuestionList";

    public static final String saveOnlineQuestion = BASE_HTTP + "/threeApi/saveOnlineQuestion";

    public static final String oneOnlineQuestionDetails = BASE_HTTP + "/threeApi/oneOnlineQuestionDetails";

    public static final String getClassList = BASE_HTTP + "/threeApi/getClassList";

    public static final String businessList = BASE_HTTP + "/threeApi/businessList";

    public static final String businessTypeList = BASE_HTTP + "/threeApi/businessTypeList";

    public static final String getBusinessDetails = BASE_HTTP + "/threeApi/getBusinessDetails";

    /**
     * The fourApi paths run from here through getIntroductionDetails; one more fourApi entry,
     * getAnswerFount, sits at the very end of the class rather than in this block.
     */
    public static final String getIsAnswer = BASE_HTTP + "/fourApi/getIsAnswer";

    public static final String saveAnswer = BASE_HTTP + "/fourApi/saveAnswer";

    public static final String getNewRiskQuestion = BASE_HTTP + "/fourApi/getNewRiskQuestion";

    public static final String getIntroduction = BASE_HTTP + "/fourApi/getIntroduction";

    public static final String getInfoList = BASE_HTTP + "/fourApi/getInfoList";

    public static final String getInfoDetails = BASE_HTTP + "/fourApi/getInfoDetails";

    public static final String getIntroductionDetails = BASE_HTTP + "/fourApi/getIntroductionDetails";

    /**
     * The secondApi segment resumes here after the threeApi and fourApi blocks, so its endpoints
     * are split into two separate runs, the first being getRiskIntro and saveRiskQuestion above.
     */
    public static final String homePageSearch = BASE_HTTP + "/secondApi/homePageSearch";

    public static final String getRiskSpecialist = BASE_HTTP + "/secondApi/getRiskSpecialist";

    public static final String getRisk = BASE_HTTP + "/secondApi/getRisk";

    public static final String getRiskSpecialistDetails = BASE_HTTP + "/secondApi/getRiskSpecialistDetails";

    public static final String getRiskQuestionList = BASE_HTTP + "/secondApi/getRiskQuestionList";

    public static final String importantNoticeList = BASE_HTTP + "/secondApi/importantNoticeList";

    public static final String getRiskQuestionDetails = BASE_HTTP + "/secondApi/getRiskQuestionDetails";

    /**
     * Final endpoint in the class; any constant added after it should keep the same BASE_HTTP plus
     * leading-slash pattern so the resulting address stays well formed.
     */
    public static final String getAnswerFount = BASE_HTTP + "/fourApi/getAnswerFount";
}
