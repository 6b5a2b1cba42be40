#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied the AARs to target/aar.
# 1. Unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (= compile + test class path).
# 2. aapt packages src/main/res with every AAR's res/ as overlays (+ assets) into target/resources.ap_ and
#    writes R.java for com.ralvovia.hy and for each AAR package that has resources into target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=${1:-$PWD/target}
unz() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
nonempty() { [ -n "$(ls -A "$1" 2>/dev/null)" ]; }
args=(-S src/main/res) pkgs=()
if nonempty src/main/assets; then args+=(-A src/main/assets); fi
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$t/classes"; fi; done
  if nonempty "$d/res"; then
    args+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
  if nonempty "$d/assets"; then args+=(-A "$d/assets"); fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
