/*
 * Shows found cast devices in a RecyclerView, one row per device with its name. Row taps are
 * forwarded with the device and its index to the listener given to setListener.
 */
package app.cast.browse

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtefen.android.xike.R
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

/**
 * A null list is treated as empty. The list is only assigned at construction, so the rows shown
 * stay fixed for this adapter.
 */
class DeviceListAdapter(private var devices: List<LelinkServiceInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(device: LelinkServiceInfo?, position: Int)
    }

    private var listener: OnItemClickListener? = null
    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder !is DeviceViewHolder) {
            return
        }
        holder.nameView.text = devices?.get(position)?.name ?: ""
        // The click lambda captures the position at bind time, so a row keeps reporting that index
        // until it is rebound.
        holder.itemView.setOnClickListener { onItemClick(position) }
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView

        init {
            nameView = itemView.findViewById(R.id.tv_content)
        }
    }

    private fun onItemClick(position: Int) {
        val device: LelinkServiceInfo? = devices?.get(position)
        listener?.onItemClick(device, position)
    }

}
