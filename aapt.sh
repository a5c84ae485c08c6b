#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes into target/classes
# and links the app's resources with theirs, writing R for every package and the resource APK
# that Robolectric reads.
set -e
cd target
rm -rf aar; mkdir -p aar classes generated-sources/r test-classes/com/android/tools
pkgs=""
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir -p "$d"; (cd "$d" && jar xf "../../$f")
  [ -f "$d/classes.jar" ] && (cd classes && jar xf "../$d/classes.jar")
  [ -d "$d/res" ] || continue
  sed -i 's#<id name=#<item type="id" name=#g' "$d"/res/values/*.xml 2>/dev/null || true
  sed -i "s#\"@id/#\"@+id/#g" "$d"/res/layout*/*.xml 2>/dev/null || true
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
assets=""; [ -d ../src/main/assets ] && assets="-A ../src/main/assets"
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res $assets \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_ \
  --extra-packages "${pkgs#:}"
cat > test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/app.ap_
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_custom_package=com.cyneria.aivoice
P
