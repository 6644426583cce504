#!/bin/bash
# Stand-in for the debugger extension of the product's server: installs the update script
# pldbgapi--1.1--1.2.sql (Debian's pldebugger 1.1 -> 1.2, see the file) into PostgreSQL 15's extension
# directory, so that sql/30-debug.sql can make pldbgapi 1.2 in schema plpgsql_debug. Run as root,
# before the SQL files (db.sh start calls it).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
install -m 644 "$HERE/pldbgapi--1.1--1.2.sql" /usr/share/postgresql/15/extension/
