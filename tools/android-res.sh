#!/bin/bash
# Unpacks every AAR that Maven copied to <build>/aars: its classes.jar and libs/*.jar go into
# <build>/classes, its res/ goes to aapt beside the app's own res. aapt writes R for the app and
# for each library package, and the resource package Robolectric loads (<build>/resources.ap_).
set -e
build="$1"
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/aar"
res_args=(-S src/main/res)
packages=()
for aar in "$build"/aars/*.aar; do
  dir="$build/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$build/classes" -x 'META-INF/*'; done
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_"
