#!/bin/bash
# Builds every part and runs every test: starts the stand-in database server (stubs/server/db.sh),
# runs the Maven reactor under Xvfb (SWT tests need a display), then stops the server.
set -e
cd "$(dirname "$0")"
bash stubs/server/db.sh start
trap 'bash stubs/server/db.sh stop' EXIT
xvfb-run -a mvn -B install "$@"
