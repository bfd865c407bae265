// Stand-in for the BaijiaYun drawing-tool change event.
package com.baijiayun.liveuibase.widgets.toolbar;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.liveuibase.base.BaseUIConstant;

public class ShapeChangeData {
    public final BaseUIConstant.SelectSrc src;
    public final LPConstants.PPTEditMode editMode;
    public final LPConstants.ShapeType shapeType;
    private boolean needInvalidate = true;

    public ShapeChangeData(BaseUIConstant.SelectSrc src, LPConstants.PPTEditMode editMode, LPConstants.ShapeType shapeType) {
        this.src = src;
        this.editMode = editMode;
        this.shapeType = shapeType;
    }

    public LPConstants.PPTEditMode getPptEditMode() { return editMode; }

    public void setNeedInvalidate(boolean needInvalidate) { this.needInvalidate = needInvalidate; }
}
