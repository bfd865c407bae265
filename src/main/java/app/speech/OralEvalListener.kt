/*
 * Callbacks for oral evaluation: progress maps, the TAIOralEvaluationRet result, and coded events.
 */
package app.speech

import com.tencent.taisdk.TAIOralEvaluationRet

abstract interface OralEvalListener {
    fun onEvaluateProgress(data: Map<String, Any?>?)
    fun onEvaluateResult(data: TAIOralEvaluationRet?)
    fun onEvaluateEvent(code: String?, message: Map<String, Any>?)
}
