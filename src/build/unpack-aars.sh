#!/bin/sh
# usage: unpack-aars.sh AAR_DIR OUT_CLASSES_DIR
# Maven puts no AAR on a class path: explode each classes.jar (and libs/*.jar) that copy-dependencies put in
# AAR_DIR into OUT_CLASSES_DIR; keep res/ and R.txt in AAR_DIR/<name>.x/ for aapt.
set -eu
src=$1; out=$2
mkdir -p "$out"
out=$(cd "$out" && pwd)
for aar in "$src"/*.aar; do
  [ -f "$aar" ] || continue
  aar=$(cd "$(dirname "$aar")" && pwd)/$(basename "$aar")
  d="${aar%.aar}.x"
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$aar" classes.jar libs res R.txt AndroidManifest.xml)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
  mkdir -p "$d/res"
done
rm -f "$out/META-INF/MANIFEST.MF"
