/*
 * Two-argument callback that casts its arguments to View and Integer and passes them, together
 * with the SeekEventRunnable captured at construction, to the component's b method.
 */
package app.player.outline;

import android.view.View;

import com.baijiayun.videoplayer.ui.component.roomoutline.RoomOutlineComponent;

import n.r.b.p_2;

public final class OutlineItemClickAction implements p_2 {
    public final RoomOutlineComponent component;
    public final RoomOutlineComponent.SeekEventRunnable seekRunnable;

    public OutlineItemClickAction(RoomOutlineComponent roomOutlineComponent, RoomOutlineComponent.SeekEventRunnable seekEventRunnable) {
        this.component = roomOutlineComponent;
        this.seekRunnable = seekEventRunnable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the called method, b here and c in OutlineItemSeekAction, separates these two
        // classes.
        this.component.b(this.seekRunnable, (View) obj, (Integer) obj2);
        return null;
    }
}
