#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes onto the class paths, their res for aapt),
# then links the app's res and assets with aapt into R.java files and the resources .ap_ that Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$1 gen=$2
target=$root/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

# Unpacks one AAR beside itself and its jars into the given classes folder.
unpack() {
  local d=${1%.aar}
  [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

res=() pkgs=(com.facebook.core)
for aar in "$aars"/main/*.aar; do
  unpack "$aar" "$target/classes"
  d=${aar%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# AARs that only the tests use (Robolectric's androidx.test)
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_" 2> >(grep -v 'has no default translation' >&2)
# The app's sources already hold the Manifest class that aapt writes for the declared permission.
rm -f "$gen/com/syterel/com/migym/memberme/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.syterel.com.migym.memberme
PROPS
