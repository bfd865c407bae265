/*
 * Joins a variable list of values with " || " separators and writes the result to Android's Log at
 * the chosen level. Text containing a brace or bracket is first tried as JSON. If Gson parses it,
 * it is pretty-printed and split at commas; otherwise it is cut into numbered pieces of at most
 * PART_LIMIT characters. Debug output is dropped when FineLib reports a test run or DEBUG is off,
 * while the other levels always print.
 */
package com.talreto.common.android.lib.util

import android.os.Bundle
import android.util.Log
import com.talreto.common.android.lib.FineLib
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object UtilLog {

   private val sGson = GsonBuilder().setPrettyPrinting().create()
   private const val PART_LIMIT = 3400

   /**
    * Any type other than the five Log levels logs nothing.
    */
   private fun log(type: Int, tag: String, msg: String) {
      when (type) {
         Log.VERBOSE -> {
            Log.v(tag, msg)
         }
         Log.DEBUG -> {
            Log.d(tag, msg)
         }
         Log.INFO -> {
            Log.i(tag, msg)
         }
         Log.WARN -> {
            Log.w(tag, msg)
         }
         Log.ERROR -> {
            Log.e(tag, msg)
         }
      }
   }

   private fun multiPartJson(type: Int = 2, tag: String, str: String) {
      if (str.length > PART_LIMIT) {
         var i = 0
         while (i < str.length) {
            // Each chunk ends just after the first comma within the next PART_LIMIT characters.
            // For example, a comma at offset 9 logs 10 characters and advances i by 10. With no
            // comma, a full PART_LIMIT slice is taken.
            i += if (i + PART_LIMIT < str.length) {
               val msgNext = str.substring(i, i + PART_LIMIT)
               val index = msgNext.indexOf(",") + 1
               if (index != 0) {
                  log(type, tag, str.substring(i, i + index))
                  index
               } else {
                  log(type, tag, str.substring(i, i + PART_LIMIT))
                  PART_LIMIT
               }
            } else {
               // The last remainder is logged whole, and adding PART_LIMIT pushes i past the end
               // so the loop stops.
               log(type, tag, str.substring(i, str.length))
               PART_LIMIT
            }
         }
      } else {
         log(type, tag, str)
      }
   }

   /**
    * 拆分日志
    */
   private fun multiPartLog(type: Int, tag: String, str: String) {
      if (str.length > PART_LIMIT) {
         var i = 0
         while (i < str.length) {
            if (i + PART_LIMIT < str.length) {
               val rt = str.substring(i, i + PART_LIMIT)
               // The chunk number is derived from the offset; for example, i = 6800 gives piece 2.
               val index = i / PART_LIMIT
               log(type, tag, "multiPartLog-----$index  $rt")
               i += PART_LIMIT
            } else {
               val rt = str.substring(i, str.length)
               val index = i / PART_LIMIT
               log(type, tag, "multiPartLog-----$index  $rt")
               i += PART_LIMIT
            }
         }
      } else {
         log(type, tag, str)
      }
   }


   fun d(tag: String, vararg msg: Any?) {
      if (!FineLib.isRunningTest && FineLib.DEBUG) {
         v(Log.DEBUG, tag, *msg)
      }
   }

   fun e(tag: String, vararg msg: Any?) {
      v(Log.ERROR, tag, *msg)
   }

   fun i(tag: String, vararg msg: Any?) {
      v(Log.INFO, tag, *msg)
   }

   fun printBundle(tag: String, bundle: Bundle?) {
      val keys = bundle?.keySet() ?: return
      keys.forEach {
         // Goes through d, so bundle contents appear only when debug logging is enabled.
         d(tag, "key", it, "value", bundle[it])
      }
   }

   fun v(tag: String, vararg msg: Any?) {
      v(Log.VERBOSE, tag, *msg)
   }


   fun w(tag: String, vararg msg: Any?) {
      v(Log.WARN, tag, *msg)
   }

   private fun v(type: Int, tag: String, vararg msg: Any?) {
      val list = msg
      val sb = StringBuffer("")
      val length = list.size - 1

      for (i in 0..length) {
         // A null value is appended as the text null.
         sb.append(list[i])
         if (i < list.size - 1) {
            sb.append(" || ")
         }
      }

      val str = sb.toString()

      if (str.contains("{") || str.contains("[")) {
         // A failed parse is ignored, and the text falls through to plain chunked logging.
         try {
            val jsonParser = JsonParser()
            val jsonObject = jsonParser.parse(str)
            val json = sGson.toJson(jsonObject)
            multiPartJson(type, tag, json)
            return
         } catch (e: java.lang.Exception) {
         }

      }
      multiPartLog(type, tag, str)

   }


}
