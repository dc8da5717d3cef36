#!/usr/bin/env bash
# Android part of the Maven build: puts the AARs' classes on the class paths, compiles the
# resources with Debian's aapt into R classes and a resource apk, and tells Robolectric where they are.
set -euo pipefail
BASE=$1 T=$2 EXTRA=$3 FW=$4 AAPT=${5:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-prepare: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-prepare: $FW not found: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prepare: unzip not found: apt-get install -y unzip" >&2; exit 1; }
# When the set of AARs changed (a version bump), start from empty class folders
mkdir -p "$T"; stamp="$T/aar-files.list"
now=$(cd "$T/aar-files" && find . -name '*.aar' -printf '%p %s\n' | sort)
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$now" ]; then
  rm -rf "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aapt"; printf '%s' "$now" > "$stamp"
fi
explode() {  # $1 folder of .aar  $2 unpack folder  $3 class output folder
  mkdir -p "$2" "$3"; local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$2/$(basename "$aar" .aar)"
    if [ ! -f "$d/.stamp" ] || [ ! -e "$3/.aar-classes-$(basename "$aar" .aar)" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$3"; fi; done
      touch "$d/.stamp" "$3/.aar-classes-$(basename "$aar" .aar)"
    fi
  done
}
explode "$T/aar-files/main" "$T/aar/main" "$T/classes"
explode "$T/aar-files/classes-only" "$T/aar/classes-only" "$T/classes"
explode "$T/aar-files/test" "$T/aar/test" "$T/test-classes"
args=(package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -S "$BASE/src/main/res")
pkgs=$EXTRA
for aar in "$T"/aar-files/main/*.aar; do
  [ -e "$aar" ] || continue
  d="$T/aar/main/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ] && [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${p//.//}/R\\$")" != 0 ]; then
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs:$p" ;; esac
  fi
done
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
mkdir -p "$T/generated-sources/r" "$T/aapt"
args+=(--extra-packages "${pkgs#:}" -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_")
"$AAPT" "${args[@]}"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$(tr '\n' ' ' < "$BASE/src/main/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
PROPS
