#!/usr/bin/env bash
# Maven's generate-sources step for the Android parts: unpacks the AARs that Maven copied to
# target/aars, puts their classes into target/classes (on javac's and the tests' class path),
# and links every resource with aapt2 against Debian's framework-res.apk into R classes for the
# app and each library, and into target/resources.ap_, the package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/flat $t/generated-sources/r
mkdir -p $t/aar $t/flat $t/classes $t/generated-sources/r
libs=(); pkgs=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$t/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o $t/flat/$name.zip
        libs+=(-R $t/flat/$name.zip)
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
rm -rf $t/classes/META-INF
aapt2 compile --dir src/main/res -o $t/flat/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay "${libs[@]}" -R $t/flat/app.zip \
    --java $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -o $t/resources.ap_
