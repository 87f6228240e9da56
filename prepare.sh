#!/bin/sh
# Puts the classes of the AAR dependencies into target/classes, then makes R.java and the resource package with aapt.
set -e
mkdir -p target/generated-sources/r target/classes/com/android/tools
res="-S src/main/res" pkgs=""
for a in target/aar/*.aar; do
  [ -e "$a" ] || continue
  d=target/aar/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd target/classes && jar xf "../aar/$(basename "$d")/classes.jar")
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay ${pkgs:+--extra-packages $pkgs} -M src/main/AndroidManifest.xml $res -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
# Manifest.java is committed source; aapt writes its own when the manifest declares a <permission>.
rm -f target/generated-sources/r/az/studio/gkztc/Manifest.java
printf 'android_resource_apk=%s/target/resources.ap_\nandroid_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_custom_package=az.studio.gkztc\n' "$PWD" "$PWD" > target/classes/com/android/tools/test_config.properties
