#!/bin/sh
# Starts the program under the host (Robolectric) and prints what the screen shows.
#   bash start.sh [script] [activity class]
# The script holds one action a line: start [class] | tap KEY | longtap KEY | type KEY TEXT |
# back | menu | search | wait MS | page ACTION [PARAMS] | print | shot FILE | quit  (KEY: a view's id name or its text).
cd "$(dirname "$0")"
script=${1:+$(readlink -f "$1")}
exec mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.script="$script" -Dstart.activity="${2:-}" -DtrimStackTrace=false
