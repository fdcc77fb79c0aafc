/*
 * A plugin process service subclass that adds no behaviour of its own.
 */
package com.jalrevio.runtime.service;

import com.tencent.shadow.dynamic.host.PluginProcessService;

public class ESPluginProcessPPS extends PluginProcessService {

}
