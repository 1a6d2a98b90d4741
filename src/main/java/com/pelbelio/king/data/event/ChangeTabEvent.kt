package com.pelbelio.king.data.event

/**
 * Asks the main screen to switch to the bottom tab at this index (1 metrics, 2 topics).
 */
class ChangeTabEvent(val tab: Int)
