#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aar/{compile,test}, puts their classes on the class path
# (target/classes, target/test-classes) and runs Debian's aapt to make R.java and target/resources.ap_.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
res_args=()
pkgs=""
for scope in compile test; do
  [ -d "$t/aar/$scope" ] || continue
  out="$t/classes"; [ "$scope" = test ] && out="$t/test-classes"
  mkdir -p "$out"
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$scope" = compile ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
    fi
  done
done
gen="$t/generated-sources/aapt"
mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
