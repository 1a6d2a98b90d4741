/*
 * Gives Gson the full List<PostListBean> type for deserializing post lists.
 */
package com.pelbelio.king.data.ui.post

import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.bean.PostListBean

class CacheDataListType: TypeToken<List<PostListBean>>()
