#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources): unpacks the aar/apklib libraries that
# maven-dependency-plugin copied to target/android-libs, puts their classes on the class path
# (target/classes), makes every R class and target/resources.ap_ with one aapt call, and tells
# Robolectric where the manifest and the resource apk are.
# Argument: the library packages that get an R class of their own (aapt --extra-packages).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
libs=$target/android-libs
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

resdirs=()
for archive in "$libs"/*.aar "$libs"/*.apklib; do
    [ -e "$archive" ] || continue
    name=$(basename "${archive%.*}")
    dir=$libs/unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$archive" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
    fi
done

aapt package -f -m --auto-add-overlay --extra-packages "$1" \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${resdirs[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$target/resources.ap_
android_custom_package=com.quabeno.android
EOF
