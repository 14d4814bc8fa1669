#!/usr/bin/env bash
# Compiles the app (aapt, Kotlin, Java) once at a time; prints the errors to stdout.
cd "$(dirname "$0")/.." || exit 2
log=$(mktemp /tmp/velmeria-compile.XXXX.log)
exec 9>/tmp/velmeria-build.lock
flock 9
mvn -o -B ${GOAL:-compile} > "$log" 2>&1
rc=$?
grep -E ': error:|^\[ERROR\] (file:|/)|^e: |ERROR: ' "$log" | sed 's#file://##; s#'"$PWD"'/##' | sort -u
[ $rc -eq 0 ] && echo "BUILD OK" || echo "BUILD FAILED (full log: $log)"
exit $rc
