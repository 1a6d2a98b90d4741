/*
 * Exposes the app's server calls as suspend functions on one singleton, so they must run inside a
 * coroutine. Each function gets a service instance from getService and returns that service's
 * HttpResponse unchanged, adding no retry, caching or error mapping. Arguments travel in three
 * shapes: a Gson JsonObject is first turned into a request body by Utils.createJson, a Map of
 * query values is forwarded as it is, and numeric ids or strings are passed straight through.
 * modifyUserInfo is the one function that builds its payload here, assembling multipart parts from
 * whichever arguments are non-null.
 */
package com.pelbelio.king.data.api

import com.google.gson.JsonObject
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
import com.pelbelio.king.data.utils.Utils
import com.zenletor.core.network.HttpResponse
import com.zenletor.core.network.NetworkHelper

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds no fields, so nothing is shared between calls except what NetworkHelper.default itself
 * keeps.
 */
object ApiRepository {

    /**
     * Reads NetworkHelper.default on every call and asks it to create an ApiService, so each
     * request uses whatever that helper is set to at the moment of the call.
     */
    private fun getService(): ApiService {
        return NetworkHelper.default.create(ApiService::class.java)
    }

    suspend fun getCaptcha(paramsJson: JsonObject): HttpResponse<Any> {
        // Utils.createJson turns the caller's JsonObject into the body; which keys it holds is
        // entirely up to the caller, since nothing here adds or checks fields.
        return getService().getCaptcha(Utils.createJson(paramsJson))
    }

    suspend fun getForgetPassCaptcha(paramsJson: JsonObject): HttpResponse<Any> {
        return getService().getForgetPassCaptcha(Utils.createJson(paramsJson))
    }

    /**
     * Unlike the captcha and sign-up calls, which return untyped Any data, login returns the
     * parsed UserBean.
     */
    suspend fun login(paramsJson: JsonObject): HttpResponse<UserBean> {
        return getService().login(Utils.createJson(paramsJson))
    }

    suspend fun signUp(paramsJson: JsonObject): HttpResponse<Any> {
        return getService().signUp(Utils.createJson(paramsJson))
    }

    /**
     * The star projection leaves the data type unbound, so callers can only read the payload as
     * Any? and mostly care about the response status.
     */
    suspend fun changePassword(paramsJson: JsonObject): HttpResponse<*> {
        return getService().changePassword(Utils.createJson(paramsJson))
    }

    suspend fun logout(): HttpResponse<*> {
        return getService().logout()
    }

    suspend fun getAreaCodes(): HttpResponse<List<AreaCodeBean>> {
        return getService().getAreaCodes()
    }

    suspend fun getUserInfo(): HttpResponse<UserBean> {
        return getService().getUserInfo()
    }

    suspend fun getSystemInfo(): HttpResponse<SystemBean> {
        return getService().getSystemInfo()
    }

    suspend fun getUserAgreement(): HttpResponse<AgreementBean> {
        return getService().getUserAgreement()
    }

    suspend fun getPrivacyPolicy(): HttpResponse<AgreementBean> {
        return getService().getPrivacyPolicy()
    }

    /**
     * The map goes out unchanged, so both the parameter names and the value types come from the
     * caller.
     */
    suspend fun checkAppVersion(paramsMap: Map<String, Any>): HttpResponse<AppVersionBean> {
        return getService().checkAppVersion(paramsMap)
    }

    /**
     * nickname defaults to "" rather than null, so a call such as modifyUserInfo(avatar = file)
     * still sends a nickname part with an empty value. Only an explicit nickname = null leaves
     * that part out. The other three arguments default to null and are skipped unless given.
     */
    suspend fun modifyUserInfo(
        avatar: File? = null,
        nickname: String? = "",
        follow_push_enabled: Boolean? = null,
        recommend_push_enabled: Boolean? = null
    ): HttpResponse<*> {
        // Parts are added in a fixed order (avatar, nickname, follow_push_enabled,
        // recommend_push_enabled), and each one appears only if its argument is non-null.
        val partMap = mutableListOf<MultipartBody.Part>()
        avatar?.let {
            // The body is backed by the File itself, so the file is read when OkHttp writes the
            // request, not here; it must still exist and be readable at that moment.
            val requestBody = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                it
            )
            // The local file name becomes the filename of the avatar part.
            partMap.add(MultipartBody.Part.createFormData("avatar", it.name, requestBody))
        }
        nickname?.let {
            // nickname is a read-only parameter already checked as non-null here, so passing it
            // directly is the same as passing it.
            partMap.add(MultipartBody.Part.createFormData("nickname", nickname))
        }
        follow_push_enabled?.let {
            // Boolean.toString sends the literal text "true" or "false" as the field value.
            partMap.add(
                MultipartBody.Part.createFormData(
                    "follow_push_enabled",
                    follow_push_enabled.toString()
                )
            )
        }
        recommend_push_enabled?.let {
            partMap.add(
                MultipartBody.Part.createFormData(
                    "recommend_push_enabled",
                    recommend_push_enabled.toString()
                )
            )
        }

        // When every argument is null, the list is empty and the service is still called with no
        // parts.
        return getService().modifyUserInfo(partMap)
    }

    suspend fun desiredMetrics(paramsJson: JsonObject): HttpResponse<*> {
        return getService().desiredMetrics(Utils.createJson(paramsJson))
    }

    //============指标模块============↓↓↓↓↓↓↓↓
    suspend fun searchCharts(paramsMap: Map<String, Any>): HttpResponse<ListWrap<MetricsBean>> {
        return getService().searchCharts(paramsMap)
    }

    /**
     * The chart_id string is forwarded unchanged; this layer does not split, join or check it.
     */
    suspend fun batchFollowMetrics(chart_id: String): HttpResponse<*> {
        return getService().batchFollowMetrics(chart_id)
    }

    suspend fun getMyFollowMetrics(paramsMap: Map<String, Any>): HttpResponse<ListWrap<MetricsBean>> {
        return getService().getMyFollowMetrics(paramsMap)
    }

    suspend fun getNewestMetrics(paramsMap: Map<String, Any>): HttpResponse<ListWrap<MetricsBean>> {
        return getService().getNewestMetrics(paramsMap)
    }

    /**
     * The default creates a new empty map on each call, so callers that need no filters can omit
     * the argument.
     */
    suspend fun getAllMetricsCategories(paramsMap: Map<String, Any> = hashMapOf()): HttpResponse<ListWrap<MetricsCategoryBean>> {
        return getService().getAllMetricsCategories(paramsMap)
    }

    /**
     * cid is passed through with no range check, and the same holds for the group and chart
     * lookups that follow.
     */
    suspend fun getSingleMetricsCategories(cid: Int): HttpResponse<SingleMetricsCategoriesBean> {
        return getService().getSingleMetricsCategories(cid)
    }

    suspend fun getMetricsCategoriesGroups(cid: Int): HttpResponse<ArrayList<MetricsGroupBean>> {
        return getService().getMetricsCategoriesGroups(cid)
    }

    suspend fun getMetricsCategoriesCharts(cid: Int): HttpResponse<ArrayList<MetricsCategoriesChartBean>> {
        return getService().getMetricsCategoriesCharts(cid)
    }

    /**
     * singleTrends takes one Int id, while batchTrends below takes a single chart_id string and
     * returns an ArrayList of Trends.
     */
    suspend fun singleTrends(id: Int): HttpResponse<Trends> {
        return getService().singleTrends(id)
    }

    suspend fun batchTrends(chart_id: String): HttpResponse<ArrayList<Trends>> {
        return getService().batchTrends(chart_id)
    }

    /**
     * followMetrics and unFollowMetrics differ only in the service method they call; both send
     * just the id.
     */
    suspend fun followMetrics(id: Int): HttpResponse<*> {
        return getService().followMetrics(id)
    }

    suspend fun unFollowMetrics(id: Int): HttpResponse<*> {
        return getService().unFollowMetrics(id)
    }

    suspend fun getMetricsInfo(id: Int): HttpResponse<MetricsBean> {
        return getService().getMetricsInfo(id)
    }

    suspend fun getMetricsDetail(id: Int): HttpResponse<MetricsBean> {
        return getService().getMetricsDetail(id)
    }

    suspend fun getMetricsTrends(
        id: Int,
        page_size: Int,
        additional_interval: String
    ): HttpResponse<MetricsTrendsBean> {
        // The three values are passed in the order the service declares, so swapping page_size or
        // additional_interval here would go unnoticed by the compiler only if the types matched,
        // and here they do not.
        return getService().getMetricsTrends(id, page_size, additional_interval)
    }

    suspend fun getPosts4MetricsDetail(
        id: Int,
        paramsMap: Map<String, Any>
    ): HttpResponse<ListWrap<PostListBean>> {
        // id selects the chart and paramsMap carries the remaining query values, such as paging,
        // exactly as the caller built them.
        return getService().getPosts4MetricsDetail(id, paramsMap)
    }

    //============指标模块============↑↑↑↑↑

    //============议题模块============↓↓↓↓↓
    suspend fun topicProjects(): HttpResponse<ListWrap<TopicProjectBean>> {
        // Takes no arguments and returns the whole wrapped list of projects.
        return getService().topicProjects()
    }

    suspend fun getMyFollowTopics(paramsMap: Map<String, Any>): HttpResponse<ListWrap<TopicListBean>> {
        return getService().getMyFollowTopics(paramsMap)
    }

    suspend fun getTopics(paramsMap: Map<String, Any>): HttpResponse<ListWrap<TopicListBean>> {
        return getService().getTopics(paramsMap)
    }

    suspend fun getTopicInfo(id: Int): HttpResponse<TopicDetailBean> {
        return getService().getTopicInfo(id)
    }

    suspend fun getTopicDetail(id: Int): HttpResponse<TopicDetailBean> {
        return getService().getTopicDetail(id)
    }

    suspend fun getTopicsCharts(
        id: Int,
        paramsMap: Map<String, Any>
    ): HttpResponse<ListWrap<MetricsBean>> {
        // Same id-plus-map pattern as getPosts4MetricsDetail, but it returns charts for a topic.
        return getService().getTopicsCharts(id, paramsMap)
    }

    suspend fun getTopicPosts(
        id: Int,
        paramsMap: Map<String, Any>
    ): HttpResponse<ListWrap<PostListBean>> {
        return getService().getTopicPosts(id, paramsMap)
    }

    suspend fun followTopics(id: Int): HttpResponse<*> {
        return getService().followTopics(id)
    }

    suspend fun unFollowTopics(id: Int): HttpResponse<*> {
        return getService().unFollowTopics(id)
    }
    //============议题模块============↑↑↑↑

    //============首页相关接口============↓↓↓↓
    suspend fun unReadCount(): HttpResponse<UnReadCountBean> {
        // Returns the counts parsed into UnReadCountBean; nothing is stored locally.
        return getService().unReadCount()
    }

    suspend fun navTop(): HttpResponse<ListWrap<NavTopBean>> {
        return getService().navTop()
    }

    suspend fun recommendCharts(paramsMap: Map<String, Any>): HttpResponse<ListWrap<MetricsBean>> {
        return getService().recommendCharts(paramsMap)
    }

    suspend fun postsMyFollowedCharts(paramsMap: Map<String, Any>): HttpResponse<ListWrap<MetricsBean>> {
        return getService().postsMyFollowedCharts(paramsMap)
    }

    suspend fun postsRecommended(paramsMap: Map<String, Any>): HttpResponse<ListWrap<PostListBean>> {
        return getService().postsRecommended(paramsMap)
    }

    suspend fun liveTop(): HttpResponse<ListWrap<LiveTopBean>> {
        return getService().liveTop()
    }
    //============首页相关接口============↑↑↑↑

    //============帖子相关接口============↓↓↓↓
    suspend fun getPosts(paramsMap: Map<String, Any>): HttpResponse<ListWrap<PostListBean>> {
        return getService().getPosts(paramsMap)
    }

    suspend fun getPostInfo(id: Int): HttpResponse<PostListBean> {
        return getService().getPostInfo(id)
    }

    suspend fun getPostDetail(id: Int): HttpResponse<PostListBean> {
        return getService().getPostDetail(id)
    }

    /**
     * Collect and uncollect return untyped Any data, unlike the follow calls, which use a star
     * projection.
     */
    suspend fun collectPost(id: Int): HttpResponse<Any> {
        return getService().collectPost(id)
    }

    suspend fun unCollectPost(id: Int): HttpResponse<Any> {
        return getService().unCollectPost(id)
    }

    suspend fun getMyFollowPostsByChart(paramsMap: Map<String, Any>): HttpResponse<ListWrap<PostListBean>> {
        return getService().getMyFollowPostsByChart(paramsMap)
    }

    suspend fun getMyFollowPosts(paramsMap: Map<String, Any>): HttpResponse<ListWrap<PostListBean>> {
        return getService().getMyFollowPosts(paramsMap)
    }
    //============帖子相关接口============↑↑↑↑

    //============个推相关接口============↓↓↓↓
    suspend fun geTuiDestroyAll(paramsJson: JsonObject): HttpResponse<*> {
        // The three push-registration calls all go through Utils.createJson like the account
        // calls, differing only in the endpoint reached.
        return getService().geTuiDestroyAll(Utils.createJson(paramsJson))
    }

    suspend fun geTuiRegister(paramsJson: JsonObject): HttpResponse<*> {
        return getService().geTuiRegister(Utils.createJson(paramsJson))
    }

    suspend fun geTuiUnRegister(paramsJson: JsonObject): HttpResponse<*> {
        return getService().geTuiUnRegister(Utils.createJson(paramsJson))
    }

    suspend fun refreshToken(paramsJson: JsonObject): HttpResponse<RefreshToken> {
        // Returns the parsed RefreshToken. Storing it and using it on later requests is up to the
        // caller, since this object keeps nothing.
        return getService().refreshToken(Utils.createJson(paramsJson))
    }
    //============个推相关接口============↑↑↑↑

    //============启动图接口============↓↓↓
    suspend fun getSplashAdvertising(position: Int): HttpResponse<SplashAdBean> {
        // position is forwarded as given and selects which splash record is requested.
        return getService().getSplashAdvertising(position)
    }
    //============启动图接口============↑↑↑

    /**
     * 获取分享走势图资源
     */
    suspend fun getChartTrends(post_id: Int): HttpResponse<MetricsTrendsBean> {
        // Keyed by post_id rather than a chart id, yet it returns the same MetricsTrendsBean type
        // as getMetricsTrends.
        return getService().getChartTrends(post_id)
    }

    /**
     * 获取分享帖子详情
     */
    suspend fun getSharePostsDetails(post_id: Int): HttpResponse<ShareDetailsBean> {
        return getService().getSharePostsDetails(post_id)
    }

    suspend fun getVip(): HttpResponse<String> {
        // The data is typed as a plain String, so callers get no parsed bean from this call.
        return getService().getVip()
    }

}
