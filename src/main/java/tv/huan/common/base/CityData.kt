package tv.huan.common.base

/** 由IP定位得到的城市信息，以JSON保存在sp_city_key中 */
data class CityData(
    val city: String?,
    val province: String?,
    val isp: String?,
    val ip: String?,
    val cid: String?,
)
