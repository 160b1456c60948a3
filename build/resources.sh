#!/usr/bin/env bash
# Unpacks the support library's AARs (classes onto the class path, res/ into aapt), has aapt make R
# and the resource package, and writes the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=com.brabelor.dm
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d $T/aar/$name
  if [ -f $T/aar/$name/classes.jar ]; then
    unzip -q -o $T/aar/$name/classes.jar -d $T/classes -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  if [ -d $T/aar/$name/res ] && [ -n "$(ls -A $T/aar/$name/res)" ]; then
    res_args+=(-S $T/aar/$name/res)
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$name/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets --auto-add-overlay --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# src/main/java holds the app's own Manifest class
rm -f $T/generated-sources/r/com/brabelor/navratri/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.brabelor.navratri
PROPS
