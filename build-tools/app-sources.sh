#!/usr/bin/env bash
# Copies the app's sources (src/main/java) into $APP_SRC, leaving out the pom's out-of-build list
# (OUT_OF_BUILD: one path a line, relative to src/main/java; blank lines and '#' lines skipped).
# Kotlin and javac compile $APP_SRC, so a listed file is neither compiled nor seen by the others.
set -euo pipefail
: "${BASEDIR:?}" "${APP_SRC:?}"
rm -rf "$APP_SRC"
mkdir -p "$(dirname "$APP_SRC")"
cp -r "$BASEDIR/src/main/java" "$APP_SRC"
n=0
while IFS= read -r line; do
  line=$(echo "$line" | sed -e 's/^[[:space:]]*//' -e 's/[[:space:]]*$//')
  case "$line" in ''|'#'*) continue ;; esac
  [ -f "$APP_SRC/$line" ] || { echo "[app-sources] not found: $line" >&2; exit 1; }
  rm "$APP_SRC/$line"
  n=$((n + 1))
done <<<"${OUT_OF_BUILD:-}"
echo "[app-sources] $n files out of the build"
