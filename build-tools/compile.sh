#!/usr/bin/env bash
# Compiles the app (aapt, Kotlin, Java) once at a time; prints the errors to stdout.
cd "$(dirname "$0")/.." || exit 2
exec 9>/tmp/velmeria-build.lock
flock 9
mvn -o -B compile > /tmp/velmeria-compile.log 2>&1
rc=$?
grep -E ': error:|^\[ERROR\] (file:|/)|^e: |error:|ERROR: ' /tmp/velmeria-compile.log | sed 's#file://##; s#'"$PWD"'/##' | sort -u
[ $rc -eq 0 ] && echo "BUILD OK" || echo "BUILD FAILED (full log: /tmp/velmeria-compile.log)"
exit $rc
