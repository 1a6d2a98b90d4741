/*
 * Declares the app's HTTP endpoints as a Retrofit interface, one suspend function per request,
 * each returning the server's reply as an HttpResponse around a typed bean. Requests carry data in
 * one of four ways: path ids, single query values, a query map for filters and paging, or a
 * prebuilt request body. Endpoints that return lists mostly wrap them in ListWrap, while a few
 * return plain lists or arrays. The interface holds no state, so calls can be made in any order
 * and do not depend on one another here.
 */
package com.pelbelio.king.data.api

import com.pelbelio.king.data.bean.AgreementBean
import com.pelbelio.king.data.bean.AppVersionBean
import com.pelbelio.king.data.bean.AreaCodeBean
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.LiveTopBean
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.bean.MetricsCategoriesChartBean
import com.pelbelio.king.data.bean.MetricsCategoryBean
import com.pelbelio.king.data.bean.MetricsGroupBean
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.NavTopBean
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.bean.RefreshToken
import com.pelbelio.king.data.bean.ShareDetailsBean
import com.pelbelio.king.data.bean.SingleMetricsCategoriesBean
import com.pelbelio.king.data.bean.SplashAdBean
import com.pelbelio.king.data.bean.SystemBean
import com.pelbelio.king.data.bean.TopicDetailBean
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.bean.TopicProjectBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.bean.UnReadCountBean
import com.pelbelio.king.data.bean.UserBean
import com.zenletor.core.network.HttpResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 刷新TOKEN
     */
    @POST("https://service.example/api/v1/users/refresh_token")
    suspend fun refreshToken(@Body body: RequestBody): HttpResponse<RefreshToken>

    /**
     * Takes no parameters and returns a single SystemBean, not a list.
     */
    @GET("https://service.example/api/v1/system")
    suspend fun getSystemInfo(): HttpResponse<SystemBean>

    /**
     * 子话题下的帖子
     */
    @GET("https://service.example/api/v1/topics/{id}/posts")
    suspend fun getTopicPosts(@Path("id") id: Int, @QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>

    /**
     * 帖子列表（自定义接口）
     */
    @GET("https://service.example/api/v2/posts")
    suspend fun getPosts(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>


    /**
     * 全部分类图表
     */
    @GET("https://service.example/api/v1/metrics_categories")
    suspend fun getAllMetricsCategories(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsCategoryBean>>

    /**
     * 根据id获取详情
     */
    @GET("https://service.example/api/v1/metrics_categories/{cid}")
    suspend fun getSingleMetricsCategories(@Path(value = "cid") cid: Int): HttpResponse<SingleMetricsCategoriesBean>

    /**
     * 获取图表吧下的图表
     */
    @GET("https://service.example/api/v1/metrics_categories/{cid}/charts")
    suspend fun getMetricsCategoriesCharts(@Path(value = "cid") cid: Int): HttpResponse<ArrayList<MetricsCategoriesChartBean>>

    /**
     * 获取图表吧分组
     */
    @GET("https://service.example/api/v1/metrics_categories/{cid}/groups")
    suspend fun getMetricsCategoriesGroups(@Path(value = "cid") cid: Int): HttpResponse<ArrayList<MetricsGroupBean>>

    /**
     * 获取收藏的图表
     */
    @GET("https://service.example/api/v1/charts/my/follows")
    suspend fun getMyFollowMetrics(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * 关注图表
     */
    @POST("https://service.example/api/v1/charts/{id}/follow")
    suspend fun followMetrics(@Path(value = "id") id: Int): HttpResponse<*>

    /**
     * 批量关注图表
     */
    @POST("https://service.example/api/v1/charts/batch_follow")
    suspend fun batchFollowMetrics(@Query(value = "chart_id") chart_id: String): HttpResponse<*>

    /**
     * 取消关注图表
     */
    @POST("https://service.example/api/v1/charts/{id}/unfollow")
    suspend fun unFollowMetrics(@Path(value = "id") id: Int): HttpResponse<*>

    /**
     * 获取最新图表列表
     */
    @GET("https://service.example/api/v1/charts")
    suspend fun getNewestMetrics(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * 获取单个图表的信息
     */
    @GET("https://service.example/api/v1/charts/{id}")
    suspend fun getMetricsInfo(@Path("id") id: Int): HttpResponse<MetricsBean>

    /**
     * 获取单个图表的信息-split版
     */
    @GET("https://service.example/api/v2/charts/{id}/details")
    suspend fun getMetricsDetail(@Path("id") id: Int): HttpResponse<MetricsBean>

    /**
     * 登陆
     */
    @POST("https://service.example/api/v1/users/login")
    suspend fun login(@Body body: RequestBody): HttpResponse<UserBean>

    /**
     * 注册
     */
    @POST("https://service.example/api/v1/users/signup")
    suspend fun signUp(@Body body: RequestBody): HttpResponse<Any>

    /**
     * 验证码
     */
    @POST("https://service.example/api/v1/users/captcha")
    suspend fun getCaptcha(@Body body: RequestBody): HttpResponse<Any>

    /**
     * 修改密码
     */
    @POST("https://service.example/api/v1/users/change_password")
    suspend fun changePassword(@Body body: RequestBody): HttpResponse<*>

    /**
     * 忘记密码的验证码
     */
    @POST("https://service.example/api/v1/users/forget_pass_captcha")
    suspend fun getForgetPassCaptcha(@Body body: RequestBody): HttpResponse<Any>

    /**
     * 登出
     */
    @POST("https://service.example/api/v1/users/logout")
    suspend fun logout(): HttpResponse<*>

    /**
     * 更新个人信息
     */
    @Multipart
    @POST("https://service.example/api/v1/users/my/update")
    suspend fun modifyUserInfo(@Part parts: List<MultipartBody.Part>): HttpResponse<*>

    /**
     * Returns a plain List of area codes instead of a ListWrap, so there are no paging fields and
     * no query map is taken.
     */
    @GET("https://service.example/api/v1/area_codes")
    suspend fun getAreaCodes(): HttpResponse<List<AreaCodeBean>>

    /**
     * Takes no id and returns the same UserBean type as login, so one bean serves both the login
     * result and a later refresh of the profile.
     */
    @GET("https://service.example/api/v1/users/my")
    suspend fun getUserInfo(): HttpResponse<UserBean>

    /**
     * 个推注册
     */
    @POST("https://service.example/api/v1/push_clients/register")
    suspend fun geTuiRegister(@Body body: RequestBody): HttpResponse<*>

    /**
     * 个推注销
     */
    @POST("https://service.example/api/v1/push_clients/unregister")
    suspend fun geTuiUnRegister(@Body body: RequestBody): HttpResponse<*>

    /**
     * 个推注销消息通知
     */
    @POST("https://service.example/api/v1/push_clients/destroy_all")
    suspend fun geTuiDestroyAll(@Body body: RequestBody): HttpResponse<*>

    /**
     * 获取隐私协议
     */
    @GET("https://service.example/api/v1/privacy_policy")
    suspend fun getPrivacyPolicy(): HttpResponse<AgreementBean>

    /**
     * 获取用户协议
     */
    @GET("https://service.example/api/v1/user_agreement")
    suspend fun getUserAgreement(): HttpResponse<AgreementBean>

    /**
     * 图表分类下的话题列表
     */
    @GET("https://service.example/api/v1/topics")
    suspend fun getTopics(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<TopicListBean>>

    /**
     * 图表分类下的图表
     */
    @GET("https://service.example/api/v2/topics/{id}/charts")
    suspend fun getTopicsCharts(@Path("id") id: Int, @QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * 获取导航顶部栏目
     */
    @GET("https://service.example/api/v1/metrics_categories/nav_top")
    suspend fun navTop(): HttpResponse<ListWrap<NavTopBean>>

    /**
     * 获取黑马顶部栏目
     */
    @GET("https://service.example/api/v1/metrics_categories/live_top")
    suspend fun liveTop(): HttpResponse<ListWrap<LiveTopBean>>

    /**
     * 日报分享
     */
    @GET("https://service.example/api/v2/posts/{id}/details")
    suspend fun getSharePostsDetails(@Path("id") id: Int): HttpResponse<ShareDetailsBean>

    /**
     * 日报
     */
    @GET("https://service.example/api/v1/posts/{id}")
    suspend fun getPostInfo(@Path("id") id: Int): HttpResponse<PostListBean>

    /**
     * 帖子详情
     */
    @GET("https://service.example/api/v1/posts/{id}/details")
    suspend fun getPostDetail(@Path("id") id: Int): HttpResponse<PostListBean>

    /**
     * 单个话题(图表百科)
     */
    @GET("https://service.example/api/v1/topics/{id}")
    suspend fun getTopicInfo(@Path("id") id: Int): HttpResponse<TopicDetailBean>

    /**
     * 搜索图表
     */
    @GET("https://service.example/api/v1/charts")
    suspend fun searchCharts(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * 获取单个图表的帖子列表
     */
    @GET("https://service.example/api/v1/charts/{id}/posts")
    suspend fun getPosts4MetricsDetail(@Path("id") id: Int, @QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>

    /**
     * The position value is sent as one query parameter, and the reply is a single SplashAdBean
     * rather than a list. It shares the ad-loading role with no other endpoint here.
     */
    @GET("https://service.example/api/v2/commercial")
    suspend fun getSplashAdvertising(@Query(value = "position") position: Int): HttpResponse<SplashAdBean>

    /**
     * 帖子收藏
     */
    @POST("https://service.example/api/v1/posts/{id}/collect")
    suspend fun collectPost(@Path("id") id: Int): HttpResponse<Any>

    /**
     * 取消收藏 帖子
     */
    @POST("https://service.example/api/v1/posts/{id}/un_collect")
    suspend fun unCollectPost(@Path("id") id: Int): HttpResponse<Any>

    /**
     * 获取订阅的帖子
     */
    @GET("https://service.example/api/v1/posts/my/collects")
    suspend fun getMyFollowPosts(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>

    /**
     * get请求获取话题列表(图表百科1级话题列表)
     */
    @GET("https://service.example/api/v1/topics/projects")
    suspend fun topicProjects(): HttpResponse<ListWrap<TopicProjectBean>>

    /**
     * 获取单个话题信息
     * @param id 二级id
     */
    @GET("https://service.example/api/v1/topics/{id}/details")
    suspend fun getTopicDetail(@Path("id") id: Int): HttpResponse<TopicDetailBean>

    /**
     * Like the chart and post follow calls, this is a POST with only a path id and no body. The
     * star-projected result lets callers read the response data only as Any?.
     */
    @POST("https://service.example/api/v1/topics/{id}/follow")
    suspend fun followTopics(@Path("id") id: Int): HttpResponse<*>

    /**
     * This is the reverse of followTopics on the same path shape. It also sends no body and leaves
     * the data type unknown.
     */
    @POST("https://service.example/api/v1/topics/{id}/unfollow")
    suspend fun unFollowTopics(@Path("id") id: Int): HttpResponse<*>

    /**
     * 获取订阅热门话题列表
     */
    @GET("https://service.example/api/v1/topics/my/follows")
    suspend fun getMyFollowTopics(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<TopicListBean>>

    //已订阅的推荐
    @GET("https://service.example/api/v1/charts/recommended")
    suspend fun recommendCharts(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * This is a v2 endpoint returning posts. Paging and filters come entirely from the caller's
     * map, so the page keys must match what the server expects.
     */
    @GET("https://service.example/api/v2/posts/my/by_follow_charts")
    suspend fun getMyFollowPostsByChart(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>

    /**
     * The reply data is a bare String and not a bean, so the caller receives the raw value.
     */
    @GET("https://service.example/api/v1/users/get_vip")
    suspend fun getVip(): HttpResponse<String>

    /**
     * The version query, for example the current app version, is passed through the map, and the
     * reply is one AppVersionBean.
     */
    @GET("https://service.example/api/v1/version")
    suspend fun checkAppVersion(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>) : HttpResponse<AppVersionBean>

    /**
     * Takes no parameters and returns one UnReadCountBean.
     */
    @GET("https://service.example/api/v1/posts/my/unread_count")
    suspend fun unReadCount() : HttpResponse<UnReadCountBean>

    /**
     * The RequestBody is sent unchanged. Its content type and encoding are whatever the caller
     * used to build it.
     */
    @POST("https://service.example/api/v1/desired_metrics")
    suspend fun desiredMetrics(@Body body: RequestBody): HttpResponse<*>

    /**
     * Although the path sits under posts, the result is a ListWrap of MetricsBean, meaning charts
     * and not posts.
     */
    @GET("https://service.example/api/v1/posts/my/followed_charts")
    suspend fun postsMyFollowedCharts(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<MetricsBean>>

    /**
     * This v2 list of recommended posts is paged through the query map, the same way as getPosts.
     */
    @GET("https://service.example/api/v2/posts/recommended")
    suspend fun postsRecommended(@QueryMap paramsMap: Map<String, @JvmSuppressWildcards Any?>): HttpResponse<ListWrap<PostListBean>>


    /**
     * This is the v2 trends call. It always sends page_size and additional_interval as query
     * values and returns a MetricsTrendsBean. Unlike singleTrends, it returns a different bean
     * type and takes paging and interval input.
     */
    @GET("https://service.example/api/v2/charts/{id}/trends")
    suspend fun getMetricsTrends(@Path("id") id: Int, @Query("page_size") page_size: Int, @Query("additional_interval") additional_interval: String): HttpResponse<MetricsTrendsBean>

    /**
     * Every chart id is packed into one string for the single chart_id parameter, so the caller
     * decides the separator. The reply is an ArrayList of Trends.
     */
    @GET("https://service.example/api/v1/charts/batch_trends")
    suspend fun batchTrends(@Query("chart_id") chart_id: String): HttpResponse<ArrayList<Trends>>

    /**
     * This v1 form has the same path shape as getMetricsTrends but sends no query values and
     * returns a single Trends.
     */
    @GET("https://service.example/api/v1/charts/{id}/trends")
    suspend fun singleTrends(@Path("id") id: Int): HttpResponse<Trends>

    /**
     * The {post_id} placeholder is filled from the parameter named id, so the value passed must be
     * a post id, not a chart id. The reply uses the same MetricsTrendsBean type as
     * getMetricsTrends.
     */
    @GET("https://service.example/api/v2/posts/{post_id}/chart_trends")
    suspend fun getChartTrends(@Path("post_id") id: Int): HttpResponse<MetricsTrendsBean>

}
