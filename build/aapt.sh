#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources. Unpacks the AARs that Maven resolved (their classes
# into target/classes, test-only ones into target/test-classes), compiles the app's resources with
# theirs through Debian's aapt into R.java files and target/resources.ap_, and points Robolectric
# at that apk.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd); t=target; ex=$t/aars; gen=$t/generated-sources/r
pkg=com.tordetix.collage.maker.photoeditor
rm -rf "$ex" "$gen"; mkdir -p "$ex" "$gen" $t/classes $t/test-classes/com/android/tools
res=(); pkgs=()

unpack() { # $1 the AAR, $2 the class folder
    local d=$ex/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
}

main=$(tr ':' '\n' < $t/aars-main.txt)
for a in $main; do
    unpack "$a" $t/classes
    d=$ex/$(basename "$a" .aar)
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in $(tr ':' '\n' < $t/aars-test.txt); do
    if ! grep -qxF "$a" <<< "$main"; then unpack "$a" $t/test-classes; fi
done

# aapt v1 rejects a few forms that newer tools accept: rewrite the unpacked copies.
find "$ex" -path '*/res/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
find "$ex" -path '*/res/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F $t/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=$pkg
PROPS
