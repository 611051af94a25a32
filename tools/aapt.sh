#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes into target/classes,
# generates R.java for the app and every library package with Debian's aapt, links the
# resource table that Robolectric loads, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK_RES=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
# R classes that the tree keeps as code: their packages get no generated R.
KEPT="androidx.cardview androidx.lifecycle.viewmodel.savedstate com.google.android.gms.plus com.github.galvolia.ahoy"

command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/aars" "$GEN" "$T/resources.ap_"
mkdir -p "$T/aars" "$T/classes" "$GEN" "$T/test-classes/com/android/tools"

res_args=()
packages="com.evmerex.datepicker"
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [[ " $KEPT " != *" $pkg "* ]]; then
        packages="$packages:$pkg"
    fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
    -J "$GEN" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    "${assets[@]}" \
    --extra-packages "$packages" \
    -I "$FRAMEWORK_RES" \
    -F "$T/resources.ap_" 2>&1 | grep -v 'libpng warning' || true
[ -f "$GEN/com/taltevan/app/R.java" ] || { echo "aapt failed" >&2; exit 1; }

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.taltevan.app
EOF
