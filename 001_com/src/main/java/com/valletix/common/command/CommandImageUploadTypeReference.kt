/*
 * TypeReference subclass that names the CommandImageUploadData type as a generic argument.
 */
package com.valletix.common.command

import com.valletix.common.data.CommandImageUploadData
import com.valletix.utilkit.json.TypeReference

class CommandImageUploadTypeReference : TypeReference<CommandImageUploadData>()
