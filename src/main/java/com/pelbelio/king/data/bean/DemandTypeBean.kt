package com.pelbelio.king.data.bean

/**
 * 需求类型
 */
class DemandTypeBean(val name: String, var isSelected: Boolean)
