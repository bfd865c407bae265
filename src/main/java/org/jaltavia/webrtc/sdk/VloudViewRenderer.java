/*
 * A SurfaceViewRenderer whose initRenderer calls init with the EGL context shared from
 * VloudClient, a plain EGL config, a new GlRectDrawer and the given clientId.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.EglBase;
import com.baijiayun.GlRectDrawer;
import com.baijiayun.RendererCommon;
import com.baijiayun.SurfaceViewRenderer;

public class VloudViewRenderer extends SurfaceViewRenderer {

  public VloudViewRenderer(Context context) {
    super(context);
  }

  public VloudViewRenderer(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  /**
   * The shared EGL context must exist before this is called.
   */
  public void initRenderer(RendererCommon.RendererEvents rendererEvents, String clientId) {
    init(VloudClient.getEglBase().getEglBaseContext(),
            rendererEvents, EglBase.CONFIG_PLAIN, new GlRectDrawer(), clientId);
  }

}
