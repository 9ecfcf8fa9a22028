/*
 * Type reference that fixes DigitalPostResult as the target type for JSON handling.
 */
package com.valletix.booknb.digital

import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.booknb.bean.DigitalPostResult

class AddDigitalPostInfoJsonType1 : TypeReference<DigitalPostResult>()
