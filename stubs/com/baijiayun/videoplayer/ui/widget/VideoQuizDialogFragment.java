// Stand-in for the BaijiaYun playback quiz dialog: the quiz times and the submit listener.
package com.baijiayun.videoplayer.ui.widget;

import androidx.fragment.app.DialogFragment;

import com.baijiayun.network.request.VideoQuizAnswerModel;

import java.util.List;

public class VideoQuizDialogFragment extends DialogFragment {
    public interface SubmitClickListener {
        void skip(VideoQuizAnswerModel model);
        void commit(VideoQuizAnswerModel model);
        void finish(int time);
    }

    private final SubmitClickListener listener;

    public VideoQuizDialogFragment(SubmitClickListener listener) { this.listener = listener; }

    public int isShowTime(int playTime) { return -1; }

    public void updateViewBeforeShow() { }

    public void initQuizMap(List<?> quizList) { }
}
