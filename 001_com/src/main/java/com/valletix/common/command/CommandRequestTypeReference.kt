/*
 * Supplies the Map<String, Any?> type that commandRequest passes to Moshi when it parses form
 * parameters.
 */
package com.valletix.common.command

import com.valletix.utilkit.json.TypeReference

class CommandRequestTypeReference : TypeReference<Map<String, Any?>>()
