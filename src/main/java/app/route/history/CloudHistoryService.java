/*
 * Service contract for cloud play history: clearing all of it, syncing (optionally forced) and
 * deleting one HistoryModel entry.
 */
package app.route.history;

import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.routeservice.base.IService;

public interface CloudHistoryService extends IService {
	void clearAllPlayHistory(boolean isAdmin);

	void syncCloudHistory(boolean forceSync);

	void deletePlayHistory(HistoryModel historyModel);
}
