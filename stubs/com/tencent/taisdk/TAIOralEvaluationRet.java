// Stand-in for the Tencent speech-evaluation SDK's result (com.tencent.taisdk.TAIOralEvaluationRet):
// the scores of one evaluation, passed through to the page as they are.
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
    public String sessionId;
    public double pronAccuracy;
    public double pronFluency;
    public double pronCompletion;
    public double suggestedScore;
}
