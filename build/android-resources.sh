#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (main) and target/test-aars (tests), makes R and the resource package with Debian's aapt, and
# writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
packages=()
for aar in "$t"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$t/aars/$name.aar" ]; then
        classes=$t/classes
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -exec \
                sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    else
        classes=$t/test-classes
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
    "${res[@]}" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.pritadex
PROPS
