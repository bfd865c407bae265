// Stand-in for the BaijiaYun playback drag-limit dialog.
package com.baijiayun.videoplayer.ui.widget;

import com.baijiayun.livebase.widgets.dialog.CustomUserDialog;

public class DragControllerDialog extends CustomUserDialog { }
