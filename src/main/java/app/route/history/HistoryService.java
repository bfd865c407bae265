/*
 * Service contract for local play history. It returns tracks and radios from history, either all
 * of them or a requested number, along with the list size. It adds tracks, clears or marks entries
 * deleted, and keeps an int per album id. Data-change callbacks are added and removed through the
 * register and unregister pair.
 */
package app.route.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.base.IService;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;

import java.util.List;

public interface HistoryService extends IService {
	Track getTrackByHistory(long trackId);

	List<HistoryModel> getTrackList();

	List<HistoryModel> getTrackListHis(int num);

	int getHistoryTrackListSize();

	List<Radio> getHisRadioList();

	Radio getHistoryInfoByRadioID(long id);

	int getAlbumSortByAlbumId(long mAlbumID);

	void addTrackToHistory(Track track);

	void clearPlayList();

	void clearAllLocalHistory();

	void markAllHistoryDeleted(boolean deleted);

	void deleteRadioHistory(Radio radio);

	void putAlbumSortByAlbumId(long mAlbumID, int mCurTrackId);

	/**
	 * A callback registered here is removed by passing the same object to
	 * unregisterDataChangedCallback.
	 */
	void registerDataChangedCallback(IXmDataChangedCallback callback);

	void unregisterDataChangedCallback(IXmDataChangedCallback callback);
}
