#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (app) and target/aar-test (tests), puts their
# classes on the class paths, and runs aapt over the app's and the AARs' resources: R.java for
# every package into target/generated-sources/r and the resource package target/app.ap_.
# Usage: android-build.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
unpack() { # unpack AAR_DIR OUT_DIR CLASSES_DIR: each AAR that the app's own list does not hold too
    for aar in "$1"/*.aar; do
        [ "$1" = "$target/aar" ] || [ ! -e "$target/aar/$(basename "$aar")" ] || continue
        dir="$2/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$3"; fi
        done
    done
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack "$target/aar" "$target/aar-unpacked" "$target/classes"
unpack "$target/aar-test" "$target/aar-test-unpacked" "$target/test-classes"
res=() packages=()
for dir in "$target"/aar-unpacked/*/; do
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="x"/> shorthand.
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/app.ap_"
