#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks the library AARs that pom.xml copied into
# BUILD/aars (their classes into BUILD/classes), then compiles the app's res and every library's res with
# Debian's aapt2 and links them against Debian's framework-res.apk into BUILD/resources.ap_, writing R for
# the app and for every library package. Robolectric reads the APK through test_config.properties.
set -euo pipefail
B=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/aar" "$B/classes/com/android/tools" "$B/res-flat" "$B/generated-sources/r" "$B/assets"

packages=()
overlays=()
for aar in "$B"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$B/aar/$name"
    if [ ! -f "$dir/.classes-unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$B/classes" -x META-INF/MANIFEST.MF > /dev/null
        done
        touch "$dir/.classes-unpacked"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$B/res-flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$B/res-flat/$name.zip"
        overlays+=(-R "$B/res-flat/$name.zip")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# Later overlays win: the libraries in file-name order, then the app.
aapt2 compile --dir "$BASE/src/main/res" -o "$B/res-flat/app.zip"
rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
aapt2 link -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
    --java "$B/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    "${overlays[@]}" -R "$B/res-flat/app.zip" -o "$B/resources.ap_"

cat > "$B/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_custom_package=com.norretia.intervaltimer
android_merged_assets=$B/assets
EOF
