#!/bin/sh
# Builds each stand-in native library here (NAME.c -> OUT/libNAME.so) for the machine's own
# architecture, against the JNI headers of the JDK that runs the build.
# Usage: build.sh JAVA_HOME OUT_DIR
set -e
jh="$1"
out="$2"
dir=$(dirname "$0")
mkdir -p "$out"
for src in "$dir"/*.c; do
    name=$(basename "$src" .c)
    ${CC:-cc} -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$name.so" "$src"
done
