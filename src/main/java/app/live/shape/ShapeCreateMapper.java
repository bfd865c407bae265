/*
 * RxJava Function that casts each item to LPResRoomShapeSingleModel, passes it to
 * LPShapeViewModel._lambda$start$1 and returns that same object, so the stream item is unchanged.
 */
package app.live.shape;

import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;

import io.reactivex.functions.Function;

public final class ShapeCreateMapper implements Function<Object, Object> {
    public static final ShapeCreateMapper INSTANCE = new ShapeCreateMapper();

    @Override
    public final Object apply(Object obj) throws Exception {
        // An item of any other type fails this cast with ClassCastException before the call.
        LPShapeViewModel._lambda$start$1((LPResRoomShapeSingleModel) obj);
        return (LPResRoomShapeSingleModel) obj;
    }
}
