package com.valletix.pdf.weekpractise.bean

import jarvis.com.library.NestedTouchScrollingLayout

/**
 * Pull callback with empty defaults, so a caller overrides only what it needs.
 */
open class SimpleNestChildScrollChange : NestedTouchScrollingLayout.INestChildScrollChange {
    override fun onNestChildScrollChange(deltaY: Float) {}

    override fun onNestChildScrollRelease(deltaY: Float, velocityY: Int) {}
}
