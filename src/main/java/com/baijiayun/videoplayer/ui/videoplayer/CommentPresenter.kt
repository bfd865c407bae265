/*
 * Presents a paged comment list for one video and fetches, posts, likes and deletes comments
 * through the player data loader, sending results to the view. Each request sends the login token
 * as a Bearer header and keeps its subscription in its own Disposable. That subscription is
 * disposed before the same kind of request starts again, and all four are disposed in unSubscribe.
 * getComments hands out the comments list by reference, so each in-place change here is followed
 * by a matching view update call. subscribe loads the first page, and loadMoreComments appends
 * later pages.
 */
package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener
import io.reactivex.disposables.Disposable

class CommentPresenter(val view: CommentContract.View,val videoId: String,private val loginToken: String,private var avatar:String? = null) : CommentContract.Presenter{

    /**
     * One-based page number: refreshComments resets it to 1, and loadMoreComments increments it
     * before requesting.
     */
    private var page = 1
    private val PAGE_SIZE = 10
    private var comments = ArrayList<LPCommentDataModel.LPCommentItemModel>()
    private var disposeOfSendComment:Disposable? = null
    private var disposeOfDeleteComment:Disposable? = null
    private var disposeOfGetComments:Disposable? = null
    private var disposeOfLikeComment:Disposable? = null
    /**
     * Set true by refreshComments and cleared only when loadMoreComments sees that the server
     * total has been reached.
     */
    private var hasMore = false
    private var expressions: List<LPExpressionModel>? = null
    /**
     * Lazy, so the view context is read on the first request rather than at construction.
     */
    private val playerDataLoader by lazy { PlayerDataLoader.getInstance(view.getViewContext()) }

    override fun destroy() {

    }

    override fun getExpressions(): List<LPExpressionModel>? {
        return expressions
    }

    override fun getComments(): ArrayList<LPCommentDataModel.LPCommentItemModel> {
        return comments
    }

    override fun setRouter(listener: PBRoomRouterListener?) {

    }

    override fun subscribe() {
        refreshComments()
    }

    override fun unSubscribe() {
        RxUtils.dispose(disposeOfGetComments)
        RxUtils.dispose(disposeOfSendComment)
        RxUtils.dispose(disposeOfLikeComment)
        RxUtils.dispose(disposeOfDeleteComment)
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun likeComment(commentId: String,isLike:Boolean,position:Int) {
        RxUtils.dispose(disposeOfLikeComment)
        disposeOfLikeComment = playerDataLoader
                .likeComment("Bearer $loginToken",videoId, commentId, isLike)
                .subscribe({
                    // The size check skips the update when the list has shrunk below position
                    // since the request was made.
                    if(it&&comments.size>position){
                        comments[position].isLike = isLike
                        view.updateLike(position)
                    }

                },{
                    view.showMessage(it.message)
                })
    }

    override fun loadMoreComments() {
        page += 1
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader
                .getVideoCommentList("Bearer $loginToken",videoId,page,PAGE_SIZE)
                .subscribe({
                    // With total 25, page 2 gives 25 <= 20, so hasMore stays true; page 3 gives 25
                    // <= 30, so it becomes false.
                    if(it.total<=page*PAGE_SIZE){
                        hasMore = false
                    }
                    if (it.comments.isNotEmpty()){
                        comments.addAll(it.comments)
                        view.updateList()
                    }
                },{
                    view.showMessage(it.message)
                })
    }


    override fun refreshComments() {
        page = 1
        hasMore = true
        view.updateView()
        // Disposing here also cancels an in-flight loadMoreComments, so its page cannot be
        // appended after the reset.
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader
                .getVideoCommentList("Bearer $loginToken",videoId,page,PAGE_SIZE)
                .subscribe({
                    // The list is cleared only on success, so the old items stay visible until the
                    // first page arrives.
                    comments.clear()
                    comments.addAll(it.comments)
                    view.updateList()
                },{
                    view.showMessage(it.message)
                })
    }

    override fun sendComment(comment: String) {
        RxUtils.dispose(disposeOfSendComment)
        disposeOfSendComment = playerDataLoader
                .postComment("Bearer $loginToken",videoId,comment,avatar)
                .subscribe({
                    if (it){
                        // Reloads from page 1 so the new comment shows in server order.
                        refreshComments()
                    }
                },{
                    view.showMessage(it.message)
                })

    }

    override fun deleteComment(commentId: String,position:Int) {
        RxUtils.dispose(disposeOfDeleteComment)
        disposeOfDeleteComment = playerDataLoader
                .deleteComment("Bearer $loginToken",videoId,commentId)
                .subscribe({
                    if (it&&comments.size>position){
                        comments.removeAt(position)
                        // An emptied list gets a full updateList instead of a single-item removal
                        // notice.
                        if (comments.size == 0){
                            view.updateList()
                        }else{
                            view.updateDelete(position)
                        }

                    }
                },{
                    view.showMessage(it.message)
                })
    }
}
