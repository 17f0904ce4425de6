#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (main) and target/aar-test (test) and makes R and the
# resource APK with Debian's aapt (v1): Maven itself puts no AAR on a class path.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar-res"
unpack() { # $1 = AAR folder, $2 = class output
  local d=$1 aar
  aar=$(ls "$d"/*.aar)
  [ -f "$d/.unpacked" ] || { unzip -qo "$aar" -d "$d/x"; touch "$d/.unpacked"; }
  [ -f "$d/x/classes.jar" ] && unzip -qqo "$d/x/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'
  for j in "$d"/x/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
  return 0
}
res=() pkgs=()
for d in "$T"/aar/*/; do
  n=$(basename "$d"); unpack "$d" "$T/classes"
  if [ -d "$d/x/res" ] && [ -n "$(ls -A "$d/x/res")" ]; then
    rm -rf "$T/aar-res/$n"; cp -r "$d/x/res" "$T/aar-res/$n"
    # aapt v1 reads neither <id name=".."/> nor a format on an android: attr inside a styleable
    find "$T/aar-res/$n" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' -e 's#</id>##g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$T/aar-res/$n")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/x/AndroidManifest.xml" | head -1)")
  fi
done
for d in "$T"/aar-test/*/; do
  [ -d "$T/aar/$(basename "$d")" ] || unpack "$d" "$T/test-classes"
done
extra=$(IFS=:; echo "com.module.aliencore:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res[@]}" \
  -A src/main/assets -J "$T/generated-sources/r" --custom-package com.clorisblue.proxy --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.clorisblue.proxy
P
