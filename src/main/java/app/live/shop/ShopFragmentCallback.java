/*
 * Kotlin Function1 that casts its argument to Fragment, asks the held ShopFragment to remove it
 * through removeMoreFragment, and returns null.
 */
package app.live.shop;

import androidx.fragment.app.Fragment;

import com.baijiayun.liveuibase.liveshow.shop.ShopFragment;

import kotlin.jvm.functions.Function1;

/**
 * A non-Fragment argument fails the cast with ClassCastException.
 */
public final class ShopFragmentCallback implements Function1<Object, Object> {
    public final ShopFragment fragment;

    public ShopFragmentCallback(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.removeMoreFragment((Fragment) obj);
        return null;
    }
}
