#!/usr/bin/env bash
# Puts each AAR's classes on the class path (test-only AARs on the test class path) and has
# Debian's aapt compile the app's resources with the AARs' into R.java and resources.ap_.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r" "$target/android" "$target/aar-res"
res=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar-res/$name
  rm -rf "$out"; mkdir -p "$out"
  (cd "$out" && unzip -qo "$aar")
  dest=$target/classes
  case "$name" in androidx.test.*) dest=$target/test-aar-classes;; esac
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && unzip -qo "$jar" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ])
  done
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res+=(-S "$out/res"); fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.compat:org.osmdroid.library \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"
