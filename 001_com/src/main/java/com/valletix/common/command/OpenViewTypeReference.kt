/*
 * TypeReference that names WebExtraParam as its generic type argument.
 */
package com.valletix.common.command

import com.valletix.data.WebExtraParam
import com.valletix.utilkit.json.TypeReference

class OpenViewTypeReference : TypeReference<WebExtraParam>()
