/*
 * Serializable mini-program share payload with optional text and target fields; its init sets the
 * inherited isMiniProgram flag on every instance.
 */
package com.valletix.share.data

import java.io.Serializable

data class ShareMiniProgram(
    var share_title: String? = null,
    var share_content: String? = null,
    var mini_program_id: String? = null,
    var mini_program_type: String? = null,
    var mini_program_path: String? = null
) : AbsShareData(), Serializable {
    init {
        isMiniProgram = true
    }
}
