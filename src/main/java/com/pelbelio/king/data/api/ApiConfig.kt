package com.pelbelio.king.data.api

// Base url of server
const val API_BASE_URL = "https://api.service.example/api/"

// 获取全部的数据指标分类
const val GET_ALL_METRICS_CATEGORIES = API_BASE_URL + "v1/metrics_categories"
// 获取单个数据指标分类信息
const val GET_SINGLE_METRICS_CATEGORIES = API_BASE_URL + "v1/metrics_categories/{cid}"
// 获取某个数据指标分类下的分组清单
const val GET_METRICS_CATEGORIES_GROUPS = API_BASE_URL + "v1/metrics_categories/{cid}/groups"
// 获取某个数据指标分组下的图表清单
const val GET_METRICS_CATEGORIES_CHARTS = API_BASE_URL + "v1/metrics_categories/{cid}/charts"
//get nav-top
const val NAV_TOP = API_BASE_URL + "v1/metrics_categories/nav_top"
//获取版本信息
const val CHECK_APP_VERSION = API_BASE_URL + "v1/version"
//隐私政策
const val GET_PRIVACY_POLICY = API_BASE_URL + "v1/privacy_policy"
//用户协议
const val GET_USER_AGREEMENT = API_BASE_URL + "v1/user_agreement"
//区号
const val GET_AREA_CODES = API_BASE_URL + "v1/area_codes"
//获取验证码
const val GET_CAPTCHA = API_BASE_URL + "v1/users/captcha"
//获取系统信息
const val GET_SYSTEM_INFO = API_BASE_URL + "v1/system"
//获取未读数
const val UN_READ_COUNT = API_BASE_URL + "v1/posts/my/unread_count"
//获取忘记密码验证码
const val GET_FORGET_PASS_CAPTCHA = API_BASE_URL + "v1/users/forget_pass_captcha"
//Get post info
const val GET_POST_INFO = API_BASE_URL + "v1/posts/{id}"
//Get the recommended metrics
const val RECOMMEND_CHARTS = API_BASE_URL + "v1/charts/recommended"
// Search metrics by keyword
const val SEARCH_CHARTS = API_BASE_URL + "v1/charts"
// Desired metrics
const val DESIRED_METRICS = API_BASE_URL + "v1/desired_metrics"
//Get metrics info
const val GET_METRICS_INFO = API_BASE_URL + "v1/charts/{id}"
//user info
const val GET_USER_INFO = API_BASE_URL + "v1/users/my"
// 获取推送配置
const val PUSH_SETTINGS = API_BASE_URL + "v1/users/my/broadcast"
//登录
const val LOGIN = API_BASE_URL + "v1/users/login"
//登出
const val LOGOUT = API_BASE_URL + "v1/users/logout"
//注册
const val SIGN_UP = API_BASE_URL + "v1/users/signup"
//修改密码
const val CHANGE_PASSWORD = API_BASE_URL + "v1/users/change_password"
//获取vip信息
const val GET_VIP = API_BASE_URL + "v1/users/get_vip"
//修改用户信息
const val MODIFY_USER_INFO = API_BASE_URL + "v1/users/my/update"
//个推注册
const val GE_TUI_REGISTER = API_BASE_URL + "v1/push_clients/register"
//个推取消注册
const val GE_TUI_UN_REGISTER = API_BASE_URL + "v1/push_clients/unregister"
//个推注销
const val GE_TUI_DESTROY_ALL = API_BASE_URL + "v1/push_clients/destroy_all"
// 获取指标关注列表
const val GET_MY_FOLLOW_METRICS = API_BASE_URL + "v1/charts/my/follows"
// 关注指标
const val FOLLOW_METRICS = API_BASE_URL + "v1/charts/{id}/follow"
// refresh token
const val REFRESH_TOKEN = API_BASE_URL + "v1/users/refresh_token"
// 批量关注指标
const val BATCH_FOLLOW_METRICS = API_BASE_URL + "v1/charts/batch_follow"
// 取消关注指标
const val UN_FOLLOW_METRICS = API_BASE_URL + "v1/charts/{id}/unfollow"
// 获取话题概要列表
const val GET_TOPICS = API_BASE_URL + "v1/topics"
// 获取单个话题的概要信息
const val GET_TOPICS_INFO = API_BASE_URL + "v1/topics/{id}"
// 获取单个话题的详细信息
const val GET_TOPICS_DETAIL = API_BASE_URL + "v1/topics/{id}/details"
// 获取话题页的项目列表
const val TOPICS_PROJECTS = API_BASE_URL + "v1/topics/projects"
// 获取关注话题清单
const val GET_MY_FOLLOW_TOPICS = API_BASE_URL + "v1/topics/my/follows"
// 关注某个话题
const val FOLLOW_TOPICS = API_BASE_URL + "v1/topics/{id}/follow"
// 取消关注某个话题
const val UN_FOLLOW_TOPICS = API_BASE_URL + "v1/topics/{id}/unfollow"
// 获取某个话题下的数据对比
const val GET_TOPICS_CHARTS = API_BASE_URL + "v2/topics/{id}/charts"
// 获取自己关注的图表的相关文章
const val POSTS_MY_FOLLOW_CHARTS = API_BASE_URL + "v1/posts/my/followed_charts"
// 获取特定话题的相关文章
const val GET_TOPICS_POSTS = API_BASE_URL + "v1/topics/{id}/posts"
// 获取特定图表的相关文章
const val GET_POSTS_4_METRICS_DETAIL = API_BASE_URL + "v1/charts/{id}/posts"
// 获取文章详细信息
const val GET_POST_DETAIL = API_BASE_URL + "v1/posts/{id}/details"
// 收藏某篇文章
const val COLLECT_POST = API_BASE_URL + "v1/posts/{id}/collect"
// 取消收藏
const val UN_COLLECT_POST = API_BASE_URL + "v1/posts/{id}/un_collect"
// 获取我收藏的文章
const val GET_MY_FOLLOW_POST = API_BASE_URL + "v1/posts/my/collects"
// App最新推荐指标列表
const val GET_NEWEST_METRICS = API_BASE_URL + "v1/charts"

// App Splash页广告
const val GET_SPLASH_AD = API_BASE_URL + "v2/commercial"
// APP推荐文章信息流
const val POSTS_RECOMMENDED = API_BASE_URL + "v2/posts/recommended"
// 获取分享文章详细信息
const val SHARE_POSTS_DETAILS = API_BASE_URL + "v2/posts/{id}/details"
// App关注指标文章信息流
const val GET_MY_FOLLOW_POSTS_BY_CHART = API_BASE_URL + "v2/posts/my/by_follow_charts"
// 获取文章列表
const val GET_POSTS = API_BASE_URL + "v2/posts"
// App单个指标最新动态信息
const val SINGLE_TRENDS = API_BASE_URL + "v1/charts/{id}/trends"
//get live data top live_top
const val LIVE_TOP = API_BASE_URL + "v1/metrics_categories/live_top"
// 批量获取指标的最新动态
const val BATCH_TRENDS = API_BASE_URL + "v1/charts/batch_trends"
// App图表更新信息
const val GET_CHART_TRENDS = API_BASE_URL + "v2/posts/{post_id}/chart_trends"

// App指标详情页数据
const val GET_METRICS_DETAIL = API_BASE_URL + "v2/charts/{id}/details"
// App的指标时间序列数据
const val GET_METRICS_TRENDS = API_BASE_URL + "v2/charts/{id}/trends"
