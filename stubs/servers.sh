#!/usr/bin/env bash
# Starts (start) or stops (stop) the local stand-in servers on 127.0.0.1; stubs/hosts maps the
# host names that the code names to this machine.
set -euo pipefail
cd "$(dirname "$0")"
pids=../app/target/stub-servers.pids
case "${1:-start}" in
  start)
    mkdir -p ../app/target && : > $pids
    # ES runtime part: stats and plugin endpoints (HTTPS on 443; its certificate lands next to the key)
    java servers/EsApiServer.java 443 servers/es-api.json ../app/target/es-api.p12 ../app/target/es-stats-events.log &
    echo $! >> $pids
    ;;
  stop)
    [[ -f $pids ]] && while read -r p; do kill "$p" 2>/dev/null || true; done < $pids
    rm -f $pids
    ;;
esac
