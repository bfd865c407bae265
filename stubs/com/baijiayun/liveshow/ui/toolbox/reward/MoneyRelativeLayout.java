// Stand-in for the BaijiaYun recharge-amount layout.
package com.baijiayun.liveshow.ui.toolbox.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MoneyRelativeLayout extends RelativeLayout {
    public MoneyRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void notifyKeyBoardOpen() { }

    public interface ItemSelectedListener {
        void itemSelected(float balance, int position);
    }

    public static class MoneyModel {
        public final String text;
        public final float balance;
        public final boolean custom;

        public MoneyModel(String text, float balance, boolean custom) {
            this.text = text;
            this.balance = balance;
            this.custom = custom;
        }
    }

    private ItemSelectedListener itemSelectedListener;

    public void setItemSelectedListener(ItemSelectedListener listener) { itemSelectedListener = listener; }

    public void addMoneyItems(java.util.List<MoneyModel> models, int columns) {
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final MoneyModel model = models.get(i);
            final int position = i;
            android.widget.TextView item = new android.widget.TextView(getContext());
            item.setText(model.text);
            item.setOnClickListener(v -> { if (itemSelectedListener != null) itemSelectedListener.itemSelected(model.balance, position); });
            LayoutParams lp = new LayoutParams(getWidth() / Math.max(columns, 1), LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (i % columns) * lp.width;
            lp.topMargin = (i / columns) * 120;
            addView(item, lp);
        }
    }

    public void notifyKeyBoardClose() { }
}
