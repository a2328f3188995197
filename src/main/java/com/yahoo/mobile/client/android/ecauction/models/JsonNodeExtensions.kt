package com.yahoo.mobile.client.android.ecauction.models

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Reads this node as a model of the class through the mapper; null for a JSON null node.
 */
internal fun <T> JsonNode.treeToValue(mapper: ObjectMapper, clazz: Class<T>): T? = mapper.treeToValue(this, clazz)
