#!/usr/bin/env bash
# Starts the stand-in servers on loopback, points the app's hosts setting at them, runs SplashActivity
# in Robolectric and prints each screen the app reaches with the texts it shows.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
log=$(mktemp)
java -cp target/classes stubs.StandInServers 0 0 > "$log" &
servers=$!
trap 'kill $servers 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q '^hosts=' "$log" && break; sleep 0.2; done
hosts=$(sed -n 's/^hosts=//p' "$log")
mvn -q -B surefire:test -Dtest=StartApp -Dhosts.override="$hosts" -Dsurefire.failIfNoSpecifiedTests=false
