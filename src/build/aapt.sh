#!/usr/bin/env bash
# Unpacks the support library AARs into the build and makes R.java and resources.ap_ with aapt.
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/aar-classes" "$out/generated-sources/r" "$out/aar-x"
res_args=(-S src/main/res)
pkgs=com.brivetor.common
for aar in "$out"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$out/aar-classes"
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkgs="$pkgs:$pkg"
  fi
done
rm -rf "$out/aar-classes/META-INF"
cp -r "$out/aar-classes/." "$out/classes/"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$pkgs" -F "$out/resources.ap_"
