/*
 * Suspend Room queries over app_sort_info, keyed by package name: insert a row, read one, read all
 * newest update first, delete, or refresh the update time.
 */
package tv.huan.launcher.sql

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao()
interface AppSortDao {

    /**
     * 插入一条App分类信息数据
     *  @param appSortBean 对象
     **/
    @Insert(entity = AppSortBean::class)
    suspend fun insertByAppSort(appSortBean: AppSortBean)

    /**
     * Returns null when nothing matches; rows may share a package name, and then only one is
     * returned.
     */
    @Query("select * from app_sort_info where package_name = :packageName")
    suspend fun getByPackageName(
        packageName: String
    ): AppSortBean?

    @Query("select * from app_sort_info order by update_time desc")
    suspend fun getAllByUpdateTime(): List<AppSortBean>

    @Query("delete from app_sort_info where package_name = :packageName")
    suspend fun deleteByPackageName(
        packageName: String
    )

    /**
     * A newer update time moves that package to the front of getAllByUpdateTime.
     */
    @Query("update app_sort_info set update_time = :updateTime where package_name = :packageName")
    suspend fun updateByPackageName(
        packageName: String, updateTime: Long
    )

}
