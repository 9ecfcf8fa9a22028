package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.nb_tools.moshi.TypeReference

/** MagicBook 的 Moshi 类型 */
class MagicBookTypeReference : TypeReference<MagicBook>()
