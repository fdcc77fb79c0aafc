/*
 * Final subclass that adds nothing to DroidPluginAppAdapter; all its behavior is inherited.
 */
package app.plugin.launcher;

import com.dralerio.helper.DroidPluginAppAdapter;

public final class DroidPluginApp extends DroidPluginAppAdapter {}
