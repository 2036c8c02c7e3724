#!/bin/bash
# Puts the classes of the AARs in target/dependency on the class path, and makes R.java for
# the app and each AAR and the packed resources with aapt.
set -e
cd target
rm -rf aar-x gen && mkdir -p aar-x classes gen test-classes/com/android/tools
res= pkgs=
for a in dependency/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
# aapt takes an id only as an item.
sed -i 's/<id name=/<item type="id" name=/' aar-x/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
echo "android_resource_apk=$PWD/app.ap_" > test-classes/com/android/tools/test_config.properties
