#!/usr/bin/env bash
# Starts the program: the stand-in server (stubs/server.py), then MainActivity under Robolectric
# (src/test/java/.../Launcher.kt), signed in as ACCOUNT/PASSWORD; prints what the home screen shows.
# Arguments go to the server (--notice LINE ..., --audit CODE ...).
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/server.py --port 8765 "$@" >/tmp/sjcdsc-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q -Dstyle.color=never test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false \
  -Daccount="${ACCOUNT:-demo}" -Dpassword="${PASSWORD:-demo}" 2>&1 | sed 's/\x1b\[[0-9;]*m//g' | grep -v 'Robolectric\] WARN'
