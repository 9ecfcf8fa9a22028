package com.valletix.widget.decoration

/**
 * Spacing between the items of a linear list.
 */
typealias LinearLayoutItemDecoration = com.valletix.widget.recyclerview.ItemSpacingDecoration
