/*
 * Gson type token that keeps the generic `List<PostListBean>` element type for deserialization.
 */
package com.pelbelio.king.data.ui.post

import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.bean.PostListBean

class PostListCacheTypeToken : TypeToken<List<PostListBean>>()
