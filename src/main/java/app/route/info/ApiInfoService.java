/*
 * Service contract that returns a name string for a numeric id.
 */
package app.route.info;

import com.ximalaya.ting.android.routeservice.base.IService;

public interface ApiInfoService extends IService {
    String getNameById(long id);
}
