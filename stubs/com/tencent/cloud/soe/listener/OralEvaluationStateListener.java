// Stand-in for the Tencent speech-evaluation SDK's optional state listener
// (com.tencent.cloud.soe.listener.OralEvaluationStateListener); nothing in the app implements it.
package com.tencent.cloud.soe.listener;

public interface OralEvaluationStateListener {
}
