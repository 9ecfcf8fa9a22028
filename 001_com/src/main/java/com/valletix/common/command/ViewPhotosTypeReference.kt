/*
 * Internal TypeReference that names a list of strings as its generic type argument.
 */
package com.valletix.common.command

import com.valletix.utilkit.json.TypeReference

internal class ViewPhotosTypeReference : TypeReference<List<String>>()
