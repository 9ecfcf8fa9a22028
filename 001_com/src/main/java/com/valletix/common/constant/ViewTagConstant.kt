/*
 * Holds the tag string that marks the WebView container group.
 */
package com.valletix.common.constant

object ViewTagConstant {

    /**
     * webView容器标签
     */
    const val WEB_CONTAINER_TAG = "web_view_group_container_tag"
}
