/*
 * Builds the matcher that maps the wallpaper_bean_info path under the provider's authority to
 * WALLPAPER_DATA; any other uri gives NO_MATCH.
 */
@file:JvmName("WallpaperContentProviderKt")

package tv.huan.launcher.contentprovider

import android.content.UriMatcher

val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
    addURI(WallpaperContentProvider.AUTHORITY, "wallpaper_bean_info", WallpaperContentProvider.WALLPAPER_DATA)
}
