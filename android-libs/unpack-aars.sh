#!/usr/bin/env bash
# Unpacks each AAR under $1/aar/<artifact>/ and merges the classes into $1/classes (this module's jar).
set -euo pipefail
target=$1
mkdir -p "$target/classes"
for aar in "$target"/aar/*/*.aar; do
  dir=$(dirname "$aar")
  (cd "$dir" && unzip -qo "$(basename "$aar")" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' 2>/dev/null || true)
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/MANIFEST.MF'); fi
  done
done
