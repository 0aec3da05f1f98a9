#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin from the project folder):
# unpacks the classes of each AAR dependency onto the class path (test-only AARs onto the test
# class path), then runs aapt v1 over src/main/res and every AAR's res into R.java and target/app.ap_,
# the resource package that Robolectric loads. $1 is the framework-res.apk for aapt's -I.
set -euo pipefail
target=target
rm -rf "$target/aar/x" "$target/generated-sources/r"
mkdir -p "$target/aar/x" "$target/generated-sources/r" "$target/classes" "$target/test-classes" "$target/tmp"
res_args=() packages=(com.ralvanix.dpwork)
for aar in "$target"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/x/$name"
    unzip -q -o "$aar" -d "$dir"
    classes="$target/test-classes"
    [ -f "$target/aar/main/$name.aar" ] && classes="$target/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    # aapt v1 reads <item type="id" name="x"/> where aapt2 wrote <id name="x"/>.
    if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
    -S src/main/res "${res_args[@]}" -J "$target/generated-sources/r" -F "$target/app.ap_" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$(pwd)/$target/app.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
