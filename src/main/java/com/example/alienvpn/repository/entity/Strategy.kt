package com.example.alienvpn.repository.entity

/*策略号*/
data class Strategy(
    val connConfigs: List<ConnConfig>,
    val modeType: Int
) {

}
