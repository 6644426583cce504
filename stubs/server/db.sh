#!/bin/bash
# Stand-in for the product's database server (a PostgreSQL derivative that can't be had here):
# a PostgreSQL 15 cluster from Debian's packages, with plugin_debugger preloaded, made with initdb in a
# temporary folder and listening on 127.0.0.1 only. After start, every stubs/server/sql/*.sql file is
# run in name order in the database: they add what the project's SQL calls and stock PostgreSQL lacks.
#   db.sh start | stop | status
# Settings (environment, local defaults): DB_PORT (55432), DB_NAME (manager), DB_USER (postgres),
# DB_PASSWORD (postgres), DB_DIR (/tmp/manager-db).
set -e
PORT=${DB_PORT:-55432}; NAME=${DB_NAME:-manager}; USER_=${DB_USER:-postgres}; PASS=${DB_PASSWORD:-postgres}
DIR=${DB_DIR:-/tmp/manager-db}
BIN=$(ls -d /usr/lib/postgresql/15/bin)
HERE=$(cd "$(dirname "$0")" && pwd)
as_pg() { if [ "$(id -un)" = postgres ]; then "$@"; else su postgres -s /bin/bash -c "$(printf '%q ' "$@")"; fi; }

case "$1" in
start)
	if [ ! -f "$DIR/data/PG_VERSION" ]; then
		mkdir -p "$DIR"; chown postgres "$DIR"
		echo "$PASS" > "$DIR/pw"; chown postgres "$DIR/pw"
		as_pg "$BIN/initdb" -D "$DIR/data" -U "$USER_" --pwfile="$DIR/pw" -A scram-sha-256 -E UTF8 --locale=C.UTF-8 >/dev/null
		rm -f "$DIR/pw"
		cat >> "$DIR/data/postgresql.conf" <<CONF
listen_addresses = '127.0.0.1'
port = $PORT
unix_socket_directories = '$DIR'
shared_preload_libraries = 'plugin_debugger'
max_connections = 200
track_counts = off
CONF
	fi
	as_pg "$BIN/pg_ctl" -D "$DIR/data" -l "$DIR/server.log" -w status >/dev/null 2>&1 \
		|| as_pg "$BIN/pg_ctl" -D "$DIR/data" -l "$DIR/server.log" -w start >/dev/null
	export PGPASSWORD=$PASS
	PSQL=(psql -h 127.0.0.1 -p "$PORT" -U "$USER_" -v ON_ERROR_STOP=1 -q)
	"${PSQL[@]}" -d postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$NAME'" | grep -q 1 \
		|| "${PSQL[@]}" -d postgres -c "CREATE DATABASE \"$NAME\""
	bash "$HERE/pldbg-1.2.sh"
	for f in "$HERE"/sql/*.sql; do
		[ -f "$f" ] && "${PSQL[@]}" -d "$NAME" -f "$f"
	done
	# With track_counts off and the database frozen, PostgreSQL arms no stats timer whose SIGALRM breaks pldebugger's wait.
	"${PSQL[@]}" -d "$NAME" -c "VACUUM FREEZE"
	echo "stand-in server up on 127.0.0.1:$PORT, database $NAME"
	;;
stop)
	[ -f "$DIR/data/PG_VERSION" ] && as_pg "$BIN/pg_ctl" -D "$DIR/data" -m fast -w stop >/dev/null || true
	;;
status)
	as_pg "$BIN/pg_ctl" -D "$DIR/data" status
	;;
*)
	echo "usage: $0 start|stop|status" >&2; exit 2
	;;
esac
