package tv.huan.launcher.sql

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_sort_info")
data class AppSortBean(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") var id: Int = 0,
    @ColumnInfo(name = "package_name") var packageName: String?,
    @ColumnInfo(name = "create_time") var createTime: Long? = System.currentTimeMillis(),
    @ColumnInfo(name = "update_time") var updateTime: Long? = System.currentTimeMillis(),
)
