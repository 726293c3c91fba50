#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, then runs Debian's aapt over the
# app's resources and the AARs' to make R for the app's own packages and the libraries', and tells
# Robolectric where the manifest and the compiled resources are.
set -e
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=$BASE/target
mkdir -p "$T/classes" "$T/aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aar-unpacked"

APP_PACKAGES="com.netease.edu.box:com.netease.edu.coursedetail.box:com.netease.edu.framework:com.netease.edu.model:com.netease.edu.module.question:com.netease.edu.settings:com.netease.edu.share:com.netease.edu.study.account:com.netease.edu.study.base:com.netease.edu.study.browser:com.netease.edu.study.coursedetail:com.netease.edu.study.coursedownload:com.netease.edu.study.database:com.netease.edu.study.forum:com.netease.edu.study.live:com.netease.edu.study.player:com.netease.edu.study.questionnaire:com.netease.edu.study.quiz:com.netease.edu.study.scan:com.netease.edu.unitpage:com.netease.edu.widgets"

RES_ARGS=()
PACKAGES=$APP_PACKAGES
for aar in "$T"/aar/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        touch "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then
        (cd "$T/aar-classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -e "$jar" ] && (cd "$T/aar-classes" && unzip -q -o "$jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && PACKAGES=$PACKAGES:$pkg
    fi
done

cp -r "$T/aar-classes/." "$T/classes/"

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" "${ASSETS[@]}" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_" \
    --extra-packages "$PACKAGES"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
