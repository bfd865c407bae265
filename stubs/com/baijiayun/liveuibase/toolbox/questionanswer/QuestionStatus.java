// Stand-in for the BaijiaYun question status flags.
package com.baijiayun.liveuibase.toolbox.questionanswer;

public enum QuestionStatus {
    QuestionUnReplied(1), QuestionReplied(2), QuestionPublished(4);

    private final int status;

    QuestionStatus(int status) { this.status = status; }

    public int getStatus() { return status; }
}
