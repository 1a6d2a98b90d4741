/*
 * Implements SectionEntity, so each row is a header or item, carrying untyped data.
 */
package com.pelbelio.king.data.bean

import com.chad.library.adapter.base.entity.SectionEntity

class ChartSectionBean(override val isHeader: Boolean, val projectId: Int, val data: Any) : SectionEntity
