/*
 * Holds the app's remote config and server list in one shared object and spreads their values into
 * fields, shared preferences, the ad manager, the blacklist and LiveData. Config comes from the
 * network through onlineConfig, from the cached config.txt through useCacheConfig, or from the
 * bundled defaultconfig.txt asset when the cache can't be read. Each of these paths ends in
 * dealOnlineConfig. The server list is fetched by onlineVps, cached in vps.txt and passed to
 * dealVps, which sorts it by ping, picks a preferred server and posts the grouped list.
 * refreshConfig repeats the fetch-and-apply cycle every time_configet milliseconds, and config and
 * vps must be assigned before any function that reads them runs.
 */
package com.example.alienvpn.repository

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.example.alienvpn.AlienApplication
import com.example.alienvpn.alienAd.AlienAdManager
import com.example.alienvpn.alienAd.ad.AlienAdWrapper
import com.example.alienvpn.extension.sp_alien
import com.example.alienvpn.network.ServiceCreater
import com.example.alienvpn.repository.entity.ConfigEntity
import com.example.alienvpn.repository.entity.ConnConfig
import com.example.alienvpn.repository.entity.Frees
import com.example.alienvpn.repository.entity.IpEntity
import com.example.alienvpn.repository.entity.UpdateMessage
import com.example.alienvpn.repository.entity.VpsEntity
import com.module.aliencore.wrappercore.VpnBlackList

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Repository {
    /**
     * Assigned by onlineConfig, useCacheConfig or useDefaultConfig; reading it earlier throws,
     * which is why dealOnlineConfig checks isInitialized first.
     */
    internal lateinit var config: ConfigEntity
    /**
     * Assigned by onlineVps or useTempCacheVps; dealVps and cacheVps read it without a check, so
     * they must run after one of those has set it.
     */
    internal lateinit var vps: VpsEntity
    internal var ConfigLog: String = "ConfigLog"
    internal var VpsLog: String = "VpsLog"

    /**
     * Taken from the first strategy entry in dealOnlineConfig and stays null until a config has
     * been applied.
     */
    var connConfigs: List<ConnConfig>? = null

    //  首次打开广告开关 默认false 由云控配置
    var switch_firstopenads = false

    //  延迟加载开关
    var delay_load = false

    /**
     * Each pair is a proxCou value and its servers, with the preferred servers first; it is posted
     * from IO threads, so postValue is used.
     */
    var vpsLiveData = MutableLiveData<List<Pair<String, List<Frees>>>>()
    //  选择要连接的vps
    var selectedMyServer = MutableLiveData<Frees>()
    //  推荐的 smartVps
    var smartServer = MutableLiveData<Frees>()

    //  每隔多久获取最新配置 (毫秒)
    internal var time_configet = 10*60*1000L
    //  vpn最长连接时间(默认一小时)
    var time_maxconnect = 60*60*1000L

    /**
     * Set by getIpInfo, which onlineVps calls only while switch_ip is on.
     */
    var ipCountry: String? = null
    var ipEntity: IpEntity? = null

    //  上报
    var switch_report = false
    var switch_vpslist = false
    var switch_ip = false

    //  默认false
    var isBlackList = false

    //  远程更新弹窗实体
    var updateMessage: UpdateMessage? = null

    /**
     * 从服务器获取在线配置
     * 成功后处理并缓存配置
     */
    internal suspend fun onlineConfig(): Int = withContext(Dispatchers.IO) {
        // Returns HttpCodeDeal.CODE_OK only after the config has been applied and written to disk.
        // An HttpCodeException carries its code as message text, which is parsed to an Int and
        // becomes 0 if it isn't numeric; any other failure becomes CODE_CANT_NET.
        try {
            // A null body makes !! throw, and that exception ends up as CODE_CANT_NET.
            config = ServiceCreater.api.onlineConfig()!!
            AlienLog.i(ConfigLog){"云控获取成功 ${config.response}"}
            dealOnlineConfig()
            cacheOnlineConfig()
            HttpCodeDeal.CODE_OK
        } catch (e: Exception) {
            if (e is HttpCodeException) {
                return@withContext e.message?.toIntOrNull() ?: 0
            }
            AlienLog.e(ConfigLog){"onlineConfig exception \n ${e.message}"}
            e.printStackTrace()
            return@withContext HttpCodeDeal.CODE_CANT_NET
        }
    }

    internal fun dealOnlineConfig() {
        try {
            if (!this::config.isInitialized) {
                return
            }
            // Keyed by adName; each wrapper gets its inner ads sorted by descending priority, so
            // priorities 1, 3, 2 become 3, 2, 1.
            val map = mutableMapOf<String, AlienAdWrapper>()
            val adOuter = config.response.adOuter
            adOuter?.forEach {
                // A slot without inner ads is skipped, so the rest of the config still applies.
                val inner = it.innerAdList.firstOrNull() ?: return@forEach
                val innerList = it.innerAdList
                map[it.adName] = AlienAdWrapper(it.adName, it.openAdv, innerList.sortedByDescending { ad -> ad.priority })
            }
            AlienAdManager.initAdConfig(map, config.response.time_navmax)
            //配置闪屏项以及优质国家
            sp_alien.edit().apply{
                // Stored in sp_alien because getBestServers reads the country list from there
                // rather than from config.
                this.putInt("LAUNCH_TIME", config.response.time_loadingmax)
                this.putString("GOOD_GOOD_COUNTRY", config.response.firstlinkcountry)
            }.apply()

            // 默认false
            delay_load = config.response.delay_load
            //  获取配置的间隔
            // The server gives this interval in minutes. A value of 10 becomes 600000 ms, the same
            // as the default above.
            time_configet = config.response.time_configet * 60 * 1000L

            // Also given in minutes: 60 becomes 3600000 ms, the one-hour default.
            time_maxconnect = config.response.time_maxconnect * 60 * 1000L

            switch_report = config.response.switch_report
            switch_vpslist = config.response.switch_vpslist
            switch_ip = config.response.switch_ip

            switch_firstopenads = config.response.switch_firstopenads

            //  黑名单判断
            setBlackList()

            // An absent updateMessage keeps the previous value instead of clearing it.
            config.response.updateMessage?.apply {
                updateMessage = this
            }
            // 获取策略实体中的推荐连接配置
            connConfigs = config.response.strategyList.first().connConfigs
        } catch (e: Exception) {
            // Any exception, including first() on an empty strategyList, skips the remaining
            // steps, while fields already assigned keep their new values.
            e.printStackTrace()
            AlienLog.e("XXXCCC") { "dealOnlineConfig exception ${e.message}" }
        }
    }

    //  是否拉黑
    fun setBlackList() {
        // Needs config to be initialized. A null blacklist becomes an empty string, and splitting
        // that gives one empty entry, so the list is never empty. Entries are not trimmed, so "a,
        // b" yields " b".
        val blacks = config.response.blacklist ?: ""
        val list = blacks.split(",")
        VpnBlackList.setBlackList(AlienApplication.context, list.toHashSet())
        if (list.isNotEmpty()) {
            // isBlackList becomes true when Play services, the Google services framework or this
            // app's own package is listed; while it stays true, refreshConfig makes no requests.
            if (list.contains("com.google.android.gms") || list.contains("com.google.android.gsf")
                || list.contains(AlienApplication.context.packageName)) {
                isBlackList = true
            } else {
                isBlackList = false
            }
        }
        AlienLog.i("sdkxxx") {"${isBlackList}是否拉黑了谷歌包名:${VpnBlackList.getBlackMenu(AlienApplication.context)}"}
    }

    //  把当前内存中的config缓存
    internal suspend fun cacheOnlineConfig() {
        // Overwrites config.txt in app-private storage with the Gson JSON of config. Errors are
        // swallowed, so onlineConfig still reports CODE_OK.
        withContext(Dispatchers.IO) {
            try {
                val gson = Gson()
                val json = gson.toJson(config)
                val bytes = json.encodeToByteArray()

                //  本地缓存
                val fos: FileOutputStream = AlienApplication.context.openFileOutput("config.txt", Context.MODE_PRIVATE)
                fos.use {
                    it.flush()
                    it.write(bytes)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The Job is launched inside withContext, which waits for its children, so the Job returned to
     * the caller has already finished.
     */
    suspend fun useCacheConfig(): Job = withContext(Dispatchers.IO) {
        launch {
            try {
                // A missing file or unparsable JSON lands in the catch and falls back to the
                // bundled default config.
                val fis: FileInputStream = AlienApplication.context.openFileInput("config.txt")
                val json = fis.bufferedReader().readText()
                fis.buffered().apply {
                    this.close()
                    val gson = Gson()
                    config = gson.fromJson(json, ConfigEntity::class.java)
                }
                AlienLog.i(ConfigLog){"cache config ${config.response}"}
                dealOnlineConfig()
            } catch (e: Exception) {
                //  缓存配置没有 走默认配置
                useDefaultConfig()
            }
        }
    }

    /**
     * 定时刷新云控配置
     */
    internal suspend fun refreshConfig(): Job = withContext(Dispatchers.IO) {
        // Runs in a new scope that isn't a child of the caller, so withContext returns at once and
        // only cancelling the returned Job ends the loop.
        CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                try {
                    // A blacklisted state yields 1, which is treated like a failed fetch: the loop
                    // only waits.
                    var code_ = if (!isBlackList) {
                        onlineConfig()
                    } else {
                        1
                    }
                    //  访问失败
                    if (code_ != HttpCodeDeal.CODE_OK) {
                        delay(time_configet)
                        continue
                    }
                    //  如果开关开启 获取国家和VPS
                    if (switch_report && switch_vpslist) {
                        // Only true, meaning at least two servers, updates the list; false or null
                        // keeps the current grouping and cache.
                        if (onlineVps() == true) {
                            dealVps()
                            cacheVps()
                        }
                    }
                    //  等待后再次获取最新配置
                    delay(time_configet)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Same approach as cacheOnlineConfig, but writes vps to vps.txt; vps must already be set.
     */
    internal suspend fun cacheVps() {
        withContext(Dispatchers.IO) {
            try {
                val gson = Gson()
                val json = gson.toJson(vps)
                val bytes = json.encodeToByteArray()
                //  本地缓存
                val fos: FileOutputStream = AlienApplication.context.openFileOutput("vps.txt", Context.MODE_PRIVATE)
                fos.use {
                    it.flush()
                    it.write(bytes)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * 获取ip信息 记录ip所在国家
     */
    suspend fun getIpInfo(): Boolean = withContext(Dispatchers.IO) {
        // On failure, ipEntity and ipCountry keep their previous values.
        try {
            val ip = ServiceCreater.api.getIpJson()!!
            ipEntity = ip
            ipCountry = ip.countryCode
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * true 获取到vps列表
     * false 服务器返回异常
     * null 其他异常
     */
    suspend fun onlineVps(): Boolean? = withContext(Dispatchers.IO) {
        // The IP lookup's result is ignored, so a failed lookup doesn't stop the server fetch.
        try {
            //  获取ip country
            if (switch_ip) {
                getIpInfo()
            }
            vps = ServiceCreater.api.onlineVps()!!
            // vps is replaced even when this returns false; a one-server response gives false, so
            // callers skip dealVps for it.
            return@withContext vps.response.frees.size > 1
        } catch (e: Exception) {
            // HttpCodeException gives false; any other error, including a null body, gives null.
            if (e is HttpCodeException) {
                return@withContext false
            }
            return@withContext null
        }
    }

    /**
     * Returns 0 when the asset was parsed and applied and 1 on any failure; the asset is read into
     * a buffer sized by available().
     */
    internal suspend fun useDefaultConfig(): Int = withContext(Dispatchers.IO) {
        try {
            AlienLog.i(ConfigLog){"use default config"}
            val inputStream = AlienApplication.context.assets.open("defaultconfig.txt")
            val size: Int = inputStream.available()
            // 创建读取的byte数组
            val buffer = ByteArray(size)
            // 读取byte数组数据
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charsets.UTF_8)
            val gson = Gson()
            config = gson.fromJson(json, object : TypeToken<ConfigEntity>() {}.type)
            AlienLog.i(ConfigLog){"default config ${config}"}
            dealOnlineConfig()
            return@withContext 0
        } catch (e: Exception) {
            AlienLog.i(ConfigLog){"maybe loading before"}
            e.printStackTrace()
            return@withContext 1
        }
    }

    /**
     * 处理vps列表 选出最优服务器并按国家分组
     */
    internal suspend fun dealVps() {
        withContext(Dispatchers.IO) {
            // Works on a copy of the list, so sorting and removing below leave vps.response.frees
            // in its original order.
            val vpsList = vps.response.frees.toMutableList()
            dealByCountry(vpsList)
        }
    }

    /**
     * 延迟后重新获取vps
     */
    internal suspend fun refreshVps(): Job = withContext(Dispatchers.IO) {
        // A single delayed fetch in its own scope, not a loop; the caller's cancellation doesn't
        // reach it.
        CoroutineScope(Dispatchers.IO).launch {
            delay(time_configet)
            if (onlineVps() == true) {
                dealVps()
                cacheVps()
            }
        }
    }

    /**
     * ping接口
     */
    internal suspend fun pingVps(): List<Frees> = withContext(Dispatchers.IO) {
        // Returns an empty list in every case.
        return@withContext emptyList()
    }

    /**
     * 使用本地缓存的vps
     */
    suspend fun useTempCacheVps(): Job = withContext(Dispatchers.IO) {
        // On any failure it only logs, leaving vps and vpsLiveData as they were.
        launch {
            try {
                val fis: FileInputStream = AlienApplication.context.openFileInput("vps.txt")
                val json = fis.bufferedReader().readText()
                fis.buffered().apply {
                    this.close()
                    val gson = Gson()
                    vps = gson.fromJson(json, VpsEntity::class.java)
                }
                dealVps()
            } catch (e: Exception) {
                AlienLog.e(VpsLog){"use TempCache Vps - $e"}
            }
        }
    }

    /**
     * 选出最优服务器 并按国家分组展示
     */
    internal fun dealByCountry(vpsList: MutableList<Frees>) {
        // Sorts in place by ascending ping, which the later steps rely on to find the lowest-ping
        // server.
        if (vpsList.size>1) {
            vpsList.sortBy { it.ping }
        }
        //  从优质国家中获取最优vps
        val bestList = getBestServers(vpsList)
        //  没有优质国家的服务器时 取排序后的第一个
        if (bestList.isEmpty()) {
            // Uses the lowest-ping server overall; this needs vpsList to have at least one entry.
            bestList.add(vpsList.first())
        }
        //  选择一个负载较低的服务器
        selectServer(bestList)
        //  最终得到国家和服务器栏位
        groupServersByCountry(vpsList, bestList)
    }

    //  从优质国家中挑选延迟最低的服务器
    private fun getBestServers(vpsList: MutableList<Frees>): MutableList<Frees> {
        // Falls back to "US" when no config has stored a country list yet.
        val bestServerContries = sp_alien.getString("GOOD_GOOD_COUNTRY", "US")!!
        val bes = bestServerContries.split(",")

        val bestList = mutableListOf<Frees>()

        if (bes.isNotEmpty()) {
            bes.forEach {
                // Because vpsList is sorted by ping, the first case-insensitive match is the
                // fastest server of that country, and at most one is taken per listed country.
                val currentFree = vpsList.firstOrNull { vps ->
                    vps.serverCouAbbr.equals(it, true)
                }
                if (currentFree != null) {
                    bestList.add(currentFree)
                }
            }
            if (bestList.isEmpty()) {
                return bestList
            }
            //  按延迟排序
            if (bestList.size > 1) {
                bestList.sortBy { it.ping }
            }
            //  只保留延迟不超过最低延迟1.2倍的服务器
            val bestPing = bestList.first().ping * 1.2f
            bestList.removeAll { it.ping > bestPing }
        }
        return bestList
    }

    //  最优服务器排在前面 再按国家分组
    private fun groupServersByCountry(vpsList: MutableList<Frees>, bestList: MutableList<Frees>) {
        // Removes the preferred servers from the full list and appends the rest after them.
        // groupBy keeps first-appearance order, so the groups that hold preferred servers come
        // first.
        vpsList.removeAll(bestList)
        bestList.addAll(vpsList)
        //  分组后保持原有顺序
        val groupedServers = bestList.groupBy { it.proxCou }
        vpsLiveData.postValue(groupedServers.toList())
    }

    /**
     * 选择最优服务器 smart or my
     */
    private fun selectServer(bestList: MutableList<Frees>) {
        // With loads 20, 30 and 40 the limit is 30, so the pick is random between the first two.
        val bestServer = bestList.minByOrNull { it.loadRate }
        //  在负载不超过最低负载1.5倍的服务器中随机挑选
        if (bestServer != null) {
            val load = bestServer.loadRate
            val randomList = bestList.filter {
                it.loadRate <= load * 1.5
            }
            val smartRandom = randomList.random()
            // The same random choice is posted as both the selected and the smart server.
            selectedMyServer.postValue(smartRandom)
            smartServer.postValue(smartRandom)
        }
    }
}
