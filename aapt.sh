#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied into target/, puts their classes on the class paths,
# and runs Debian's aapt to make R (for the app and each library package) and the resource APK that
# Robolectric reads.
set -euo pipefail
T=target
rm -rf "$T/aar" "$T/test-aar-classes"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/aapt" "$T/assets"
res=() pkgs=()
unpack() { # aar, folder its classes go to
    local d="$T/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}
for a in "$T"/aars/*.aar; do
    unpack "$a" "$T/classes"
    d="$T/aar/$(basename "$a" .aar)"
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in "$T"/test-aars/*.aar; do
    [ -f "$T/aars/$(basename "$a")" ] || unpack "$a" "$T/test-aar-classes"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -A "$T/assets" -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cfg="$T/test-aar-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.drariro.kamayuq
PROPS
