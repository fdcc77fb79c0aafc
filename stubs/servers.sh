#!/usr/bin/env bash
# Starts (start) or stops (stop) the local stand-in servers on 127.0.0.1; stubs/hosts maps the
# host names that the code names to this machine.
set -euo pipefail
cd "$(dirname "$0")"
pids=../app/target/stub-servers.pids
case "${1:-start}" in
  start)
    mkdir -p ../app/target && : > $pids
    # the launcher's weather, city and quick-app service on 127.0.0.1:18090 (launcher-api.example)
    java servers/LauncherApiServer.java 18090 servers/launcher-api.data > ../app/target/launcher-api.log 2>&1 &
    echo $! >> $pids
    # plugin loading: the app store (config XML and plugin files), HTTPS on 127.0.0.1:8080 (appstore.example)
    java servers/AppStore.java 8080 servers/appstore ../app/target/appstore.p12 > ../app/target/appstore.log 2>&1 &
    echo $! >> $pids
    # IoT push: auth endpoint and WebSocket on 127.0.0.1:8090 (iot.example, res/values/iot_config.xml)
    java servers/IotServer.java 8090 servers/iot-devices.tsv > ../app/target/iot-server.log 2>&1 &
    echo $! >> $pids
    # ES runtime part: stats and plugin endpoints (HTTPS on 443; its certificate lands next to the key)
    java servers/EsApiServer.java 443 servers/es-api.json ../app/target/es-api.p12 ../app/target/es-stats-events.log &
    echo $! >> $pids
    ;;
  stop)
    [[ -f $pids ]] && while read -r p; do kill "$p" 2>/dev/null || true; done < $pids
    rm -f $pids
    ;;
esac
