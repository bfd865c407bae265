/*
 * Wraps a Lottie view that starts hidden and loops forever once shown. showLoading makes it
 * visible and plays the asset animation, and hideLoading stops it and hides it again.
 */
package com.ximalaya.ting.android.hybridview.view;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * The page tip's default loading view: the looping wave animation from the assets, tinted for the
 * dark or light page.
 */
public class LottieLoadingView implements ILoadingView {
    private final LottieAnimationView animationView;

    public LottieLoadingView(Context context, boolean darkMode) {
        animationView = new LottieAnimationView(context);
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        // Dark pages get a slightly transparent view, at 0.8 alpha.
        animationView.setAlpha(darkMode ? 0.8f : 1f);
        animationView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return animationView;
    }

    @Override
    public void showLoading() {
        // The view is made visible before the asset is loaded, so it still shows when loading
        // throws.
        animationView.setVisibility(View.VISIBLE);
        try {
            animationView.setAnimation("lottie/wave_loading.json");
            animationView.playAnimation();
        } catch (Exception ignored) {
            // The animation file is optional; the view stays as a plain placeholder.
        }
    }

    @Override
    public void hideLoading() {
        // The animation is cancelled before hiding, so it does not keep running while the view is
        // gone.
        animationView.cancelAnimation();
        animationView.setVisibility(View.GONE);
    }
}
