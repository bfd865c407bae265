/*
 * Gson type token capturing Map<String, Any>, so generic parsing keeps its type arguments.
 */
package com.galtefen.android.xike.service.soe

import com.google.gson.reflect.TypeToken

class ResultMapTypeToken : TypeToken<Map<String, Any>>()
