// Stand-in for the BaijiaYun playback comment contract (view and presenter).
package com.baijiayun.videoplayer.ui.videoplayer;

import android.content.Context;

import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener;

import java.util.ArrayList;
import java.util.List;

public interface CommentContract {
    interface View {
        Context getViewContext();
        void updateView();
        void updateList();
        void updateLike(int position);
        void updateDelete(int position);
        void showMessage(String message);
    }

    interface Presenter {
        void destroy();
        List<LPExpressionModel> getExpressions();
        ArrayList<LPCommentDataModel.LPCommentItemModel> getComments();
        void setRouter(PBRoomRouterListener listener);
        void subscribe();
        void unSubscribe();
        boolean hasMore();
        void likeComment(String commentId, boolean isLike, int position);
        void loadMoreComments();
        void refreshComments();
        void sendComment(String comment);
        void deleteComment(String commentId, int position);
    }
}
