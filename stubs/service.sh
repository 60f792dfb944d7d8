#!/usr/bin/env bash
# Runs a command with the web service stand-in (stubs/server/WebService.java) running, and stops
# the service after it; exits with the command's status. Run from the project's root.
#   bash stubs/service.sh COMMAND...         the service answers from stubs/webservice-data.txt
#   bash stubs/service.sh --test COMMAND...  from a copy in target/webservice that tests may edit
set -u
cd "$(dirname "$0")/.."
state=target/webservice
data=stubs/webservice-data.txt
mkdir -p "$state"
if [ "${1:-}" = "--test" ]; then
  shift
  cp "$data" "$state/data.txt"
  data=$state/data.txt
fi
java stubs/server/WebService.java "$data" "$state" > "$state/service.log" 2>&1 &
service=$!
trap 'kill $service 2>/dev/null' EXIT
for _ in $(seq 1 60); do
  grep -q "web service stand-in on" "$state/service.log" 2>/dev/null && break
  kill -0 $service 2>/dev/null || { cat "$state/service.log"; exit 1; }
  sleep 1
done
"$@"
