/*
 * Implements l_2 by casting its single argument to KeyFrameModel.KeyFrameInfo, passing it to the
 * held component's d method, and returning null.
 */
package app.player.keyframe;

import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.baijiayun.videoplayer.ui.component.KeyFrameComponent;

import n.r.b.l_2;

public final class KeyFrameCallback implements l_2 {
    public final KeyFrameComponent component;

    public KeyFrameCallback(KeyFrameComponent keyFrameComponent) {
        this.component = keyFrameComponent;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of another type fails the cast with ClassCastException before d is called.
        this.component.d((KeyFrameModel.KeyFrameInfo) obj);
        return null;
    }
}
