// Stand-in for the BaijiaYun live-show product list adapter: one text row per product, actions through ProductCallback.
package com.baijiayun.liveuibase.liveshow.shop;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ProductCallback {
        void onBackToShop(Fragment fragment);
        void onProductShelfStateChanged(LPLiveProductModel model, boolean onShelf);
        void onOpenProductDetail(LPLiveProductModel model);
        void onOpenBrowserToBuy(LPLiveProductModel model);
        void onExplainProduct(LPLiveProductModel model);
    }

    private final Context context;
    private final ProductCallback callback;
    private final List<LPLiveProductModel> data = new ArrayList<>();

    public ProductAdapter(Context context, LiveRoom liveRoom, boolean showSort, ProductCallback callback, boolean supportLiveShow) {
        this.context = context;
        this.callback = callback;
    }

    public ProductCallback getCallback() { return callback; }

    public void setData(List<LPLiveProductModel> models) {
        data.clear();
        if (models != null) data.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LPLiveProductModel model = data.get(position);
        ((TextView) holder.itemView).setText(model.getBuyUrl());
        holder.itemView.setOnClickListener(v -> callback.onOpenProductDetail(model));
    }

    @Override
    public int getItemCount() { return data.size(); }
}
