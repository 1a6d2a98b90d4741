package com.pelbelio.king.data.event

import com.pelbelio.king.data.bean.AreaCodeBean

/**
 * The area code picked in ChooseAreaCodeActivity; entrance tells which screen opened it.
 */
class ChooseAreaEvent(val entrance: String, val areaCode: AreaCodeBean)
