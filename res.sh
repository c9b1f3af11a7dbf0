#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after maven-dependency-plugin copied every AAR into target/aar.
# $1: a .kt file under src/main/java to leave out of compilation.
set -euo pipefail
T=target RES=(-S src/main/res) PKGS=()
rm -rf $T/src && cp -rs "$PWD/src/main/java" $T/src && rm -f ${1:+$T/src/$1}
for a in $(find $T/aar -name '*.aar' | sort); do
  d=${a%.aar}; m=$d/AndroidManifest.xml; unzip -qo $a -d $d
  out=$T/classes; [[ $d == */androidx/test/* ]] && out=$T/test-classes
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out
  [ -d $d/res ] && RES+=(-S $d/res)
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $m))
done
# aapt (v1) does not know the <id name=".."/> shorthand that newer AARs use
grep -rl --include=*.xml '<id name=' $T/aar | xargs -r sed -i 's/<id name=/<item type="id" name=/'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/src -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.belravio.ufundo\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
