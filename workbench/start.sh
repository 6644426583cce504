#!/bin/bash
# Starts the Eclipse IDE workbench (org.eclipse.ui.ide.workbench) with all of the project's bundles:
#   workbench/start.sh [--no-build] [eclipse arguments...]
# Builds the reactor (tests skipped; --no-build takes the last build), which gathers the Eclipse set and the
# project's bundles into workbench/launcher/target/plugins; adds every other OSGi bundle jar that the reactor
# built (<part>/target/*.jar, examples/*/target/*.jar; they replace gathered ones of the same name); starts the
# stand-in database server; and runs the launcher on the workspace workbench/launcher/target/run/workspace,
# under Xvfb when DISPLAY is unset. Database settings reach the bundles as -Ddb.host=... etc. in JVM_ARGS.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
if [ "$1" = --no-build ]; then shift; else mvn -B -q install -DskipTests; fi
L=workbench/launcher/target
PLUGINS=$L/plugins
OSGI=$(ls "$PLUGINS"/org.eclipse.osgi-[0-9]*.jar | head -1)
BUNDLES=()
for j in */target/*.jar examples/*/target/*.jar; do
	case "$j" in workbench/*|*-tests.jar|*-sources.jar) continue;; esac
	unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | grep -q '^Bundle-SymbolicName:' && BUNDLES+=("$j")
done
bash stubs/server/db.sh start
if [ -z "$DISPLAY" ]; then
	N=97; while [ -e /tmp/.X11-unix/X$N ] || [ -e /tmp/.X$N-lock ]; do N=$((N + 1)); done
	Xvfb :$N -screen 0 1280x900x24 -nolisten tcp >/dev/null 2>&1 & XPID=$!
	export DISPLAY=:$N
	trap 'kill $XPID' EXIT
	sleep 1
fi
java $JVM_ARGS -cp "$L/workbench-launcher-1.0.0-SNAPSHOT.jar:$OSGI" com.mirozo.manager.workbench.Launcher \
	"$L/run" "$PLUGINS" "${BUNDLES[@]}" -- "$@"
