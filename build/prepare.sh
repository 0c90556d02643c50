#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R with Debian's aapt, builds the native stand-in
# and writes Robolectric's test config. Run by Maven in generate-sources.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native $T/no-sourcepath
res=() pkgs=(com.seldevex.baselibrary) assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for a in $T/aar-files/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$a"); fi
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../aar/$n/classes.jar" -x 'META-INF/*')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/res.apk
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$T/native/lib$(basename "$c" .c).so" "$c"
done
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<CFG
android_resource_apk=$root/$T/res.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
CFG
