#!/bin/bash
# The program's start (README): builds, then runs the launcher (src/test/java/launch/Launcher.java),
# which starts the stand-in server and App under Robolectric and reads the engine's calls from
# standard input. Binds ports 80, 443 and 45600 on 127.0.0.1 (run as root).
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java $(cat target/launch.args)$(cat target/classpath.txt) launch.Launcher
