/*
 * RxJava Function that casts each item to LPResRoomShapeDelModel, passes it to
 * LPShapeViewModel._lambda$start$0 and returns that same object.
 */
package app.live.shape;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;

import io.reactivex.functions.Function;

public final class ShapeDeleteMapper implements Function<Object, Object> {
    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    public static final ShapeDeleteMapper INSTANCE = new ShapeDeleteMapper();

    @Override
    public final Object apply(Object obj) throws Exception {
        LPShapeViewModel._lambda$start$0((LPResRoomShapeDelModel) obj);
        return (LPResRoomShapeDelModel) obj;
    }
}
