package com.zenletor.core.common

/**
 * 参数异常，缺少必要参数或参数类型不对时抛出
 */
class ParamsException(message: String? = null) : RuntimeException(message)
