/*
 * Supplies the PdpBottomMenuItem type so Moshi can build an adapter.
 */
package com.valletix.booknb.service

import com.renvatec.sdk.componentui.data.PdpBottomMenuItem
import com.valletix.utilkit.json.TypeReference

class CenterExtraBtnMenuItemType : TypeReference<PdpBottomMenuItem>()
