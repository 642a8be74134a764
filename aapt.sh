#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars, puts their classes into target/classes,
# and makes R (app, QR library, custom library, support libraries) and target/resources.ap_ with aapt.
set -e
aars="$(pwd)/target/aars"
mkdir -p target/classes target/generated-sources/r
res=''
for a in "$aars"/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && jar xf "$a"); fi
  if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "$d/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res="$res -S $d/res"; fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.fragment:android.support.coreui:android.support.coreutils:com.Qr.qrscanlibrary:com.telbelio.customlibrary \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_
