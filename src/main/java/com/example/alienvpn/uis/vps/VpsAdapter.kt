/*
 * Shows one row per server group, where each entry pairs a string with a list of Frees and the row
 * displays the first server in that list. Tapping a row drops any active VPN connection, picks a
 * random server from the group, publishes it through Repository.selectedMyServer and opens
 * MainActivity. Selection state lives in the isSelect flags of the Frees objects themselves;
 * clickItem and selectGoodGoodServer clear and set these flags, and the round indicator shows them
 * on the next bind. setListData must supply the data before any bind or click.
 */
package com.example.alienvpn.uis.vps

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.clorisblue.proxy.R
import com.example.alienvpn.extension.getFlagImages
import com.example.alienvpn.extension.inflate
import com.example.alienvpn.extension.singleClick
import com.example.alienvpn.repository.Repository
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.uis.home.MainActivity
import com.example.alienvpn.uis.home.MainViewModel
import com.module.aliencore.wrappercore.VpnStateManager

class VpsAdapter(var mActivity: Activity) :
    RecyclerView.Adapter<VpsAdapter.VpsViewHolder>() {
    /**
     * Both fields point to the same list after setListData, so clearing flags through either one
     * changes the rows shown.
     */
    private  var sourceData: List<Pair<String, List<Frees>>>? = null
    private var showData: List<Pair<String, List<Frees>>>? = null
    private var onClick: VpsItemClick? = null

    interface VpsItemClick {
        fun onItemClick()
    }

    fun setItemClickListener(l: VpsItemClick) {
        this.onClick = l
    }

    /**
     * showVideo is accepted but not read; any list replaces the previous one and redraws every
     * row.
     */
    fun setListData(list: List<Pair<String, List<Frees>>>, showVideo: Boolean = true) {
        sourceData = list
        showData = list
        notifyDataSetChanged()
    }
    inner class VpsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val serverIcon: ImageView = view.findViewById(R.id.server_icon)
        val serverName: TextView = view.findViewById(R.id.server_name)
        val serverDelay: TextView = view.findViewById(R.id.server_delay)
        val delayIv: ImageView = view.findViewById(R.id.delay_iv)
        val serverRound: ImageView = view.findViewById(R.id.round_iv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VpsViewHolder {
        val view = R.layout.item_vps.inflate(parent)
        return VpsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Zero rows until setListData has run.
        return showData?.size ?: 0
    }

    override fun onBindViewHolder(holder: VpsViewHolder, position: Int) {
        // first() throws on an empty group, so each group needs at least one server.
        val item = showData!![position].second.first()
        holder.serverIcon.setImageBitmap(getFlagImages(item.serverCouAbbr))
        holder.serverName.text = item.serverGN
        // The round indicator is on if any server in the group is flagged, not only the one
        // displayed.
        holder.serverRound.isSelected = showData!![position].second.any { it.isSelect }
        holder.serverDelay.text = "${item.ping.toInt()}ms"
        // Ranges are checked in order, so a ping of exactly 200 takes the first branch. Negative
        // pings and pings above 400 fall to the else branch.
        when (item.ping) {
            in 0f..200f -> {
                holder.serverDelay.setTextColor(Color.parseColor("#4793FF"))
                holder.delayIv.setImageResource(R.drawable.ic_mg)
            }
            in 200f..400f -> {
                holder.serverDelay.setTextColor(Color.parseColor("#FCC318"))
                holder.delayIv.setImageResource(R.drawable.ic_hs)
            }
            else -> {
                holder.serverDelay.setTextColor(Color.parseColor("#EB46D7"))
                holder.delayIv.setImageResource(R.drawable.ic_hongse)
            }
        }
        holder.itemView.singleClick {
            // When connected, the current connection is dropped before the new server is chosen;
            // otherwise both branches do the same work.
            if (VpnStateManager.isConnected()) {
                Repository.selectedMyServer.value!!.serverCouAbbr
                showData!![position].second.first().serverCouAbbr
                MainViewModel.myVpnInstance.disConnect()
                clickItem(showData!![position].second)
                onClick?.onItemClick()
            } else {
                clickItem(showData!![position].second)
                onClick?.onItemClick()
            }
        }
    }

    // 选择服务器
    private fun clickItem(item:List<Frees>) {
        // A group that already holds the selected server keeps its flags and gets no redraw; only
        // a new random pick is published.
        if (item.any { it.isSelect }){
            // Example: a first ping of 100 gives a limit of 120, so servers at 90 and 110 qualify
            // and one at 130 does not, because the comparison is strict.
            val data = item.filter { it.ping < item.first().ping * 1.2f }.random()
            Repository.selectedMyServer.postValue(data)
            mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
            return
        }
        // Clears selection across every group so that only the newly picked server is flagged;
        // notifyDataSetChanged then redraws the round indicators.
        sourceData!!.forEach { d -> d.second.forEach { d1 -> d1.isSelect = false } }
        val data = item.filter { it.ping < item.first().ping * 1.2f }.random()
        data.isSelect = true
        Repository.selectedMyServer.postValue(data)
        notifyDataSetChanged()
        mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
    }

    // 快速选择一个好的服务器
    fun selectGoodGoodServer() {
        // With no list loaded, or an empty one, MainActivity gets the "neizhi" extra instead of a
        // chosen server.
        if (showData.isNullOrEmpty()){
            val intent = Intent(mActivity, MainActivity::class.java)
            intent.putExtra("neizhi", "neizhi")
            mActivity.startActivity(intent)
            return
        }
        showData!!.forEach { d ->
            d.second.forEach { d1 ->
                d1.isSelect = false
            }
        }
        // Always uses the first group. No isSelect flag is set, so after the clear no row shows as
        // selected.
        val server = showData!![0].second.filter { it.ping < showData!![0].second.first().ping * 1.2f }.random()
        // Only the first group's random pick is published, and MainActivity opens without the
        // "neizhi" extra.
        Repository.selectedMyServer.postValue(server)
        mActivity.startActivity(Intent(mActivity, MainActivity::class.java))
    }
}
