#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt:
# R.java for the app and every library package, and the resources.ap_ that Robolectric loads.
# usage: aapt.sh <aar dir> <target dir> <framework-res.apk>
set -e
aars=$1; target=$2; framework=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(); packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # androidx.test's AARs come with Robolectric: test class path only
    case $(basename "$aar") in androidx.test*) classes=$target/test-classes ;; *) classes=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --auto-add-overlay -I "$framework" \
    ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
