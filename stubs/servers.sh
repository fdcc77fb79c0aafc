#!/usr/bin/env bash
# Starts (start) or stops (stop) the local stand-in servers on 127.0.0.1; stubs/hosts maps the
# host names that the code names to this machine.
set -euo pipefail
cd "$(dirname "$0")"
pids=../app/target/stub-servers.pids
case "${1:-start}" in
  start)
    mkdir -p ../app/target && : > $pids
    java servers/LauncherApiServer.java 18090 servers/launcher-api.data & echo $! >> $pids
    ;;
  stop)
    [[ -f $pids ]] && while read -r p; do kill "$p" 2>/dev/null || true; done < $pids
    rm -f $pids
    ;;
esac
