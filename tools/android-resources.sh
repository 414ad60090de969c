#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes the resources package and the R classes
# with Debian's aapt (../shared/ANDROID-BUILD.md). Called by the build with the target folder.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
mkdir -p "$classes" "$target/test-classes/com/android/tools"

# Each AAR opened into a folder of its own, and its classes.jar (and libs/) unpacked into the
# compile or test output folder.
unpack() {
  local dir=$1 dest=$2
  [ -d "$dir" ] || return 0
  for file in "$dir"/*.aar; do
    local aar=${file%.aar}/
    [ -f "$aar.unpacked" ] && continue
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" || [ $? -eq 11 ]; }
    done
    touch "$aar.unpacked"
  done
}
unpack "$target/aar/main" "$classes"
unpack "$target/aar/test" "$target/test-classes"

stamp=$target/resources.stamp
newest=$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ]; then exit 0; fi

# aapt v1 reads neither <id name=".."/> nor android:lStar: mend the unpacked copies.
res_args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aar/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    find "$aar/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"\/>/d'
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

gen=$target/r-gen
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_" -J "$gen"

# One R class per package, compiled straight into the class folder.
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
src=$(find "$gen" -name R.java | head -1)
mkdir -p "$gen/src"
for pkg in $app $(printf '%s\n' "${packages[@]}" | sort -u); do
  out=$gen/src/${pkg//.//}
  mkdir -p "$out"
  sed "s/^package .*;/package $pkg;/" "$src" > "$out/R.java"
done
javac -nowarn -encoding UTF-8 -d "$classes" $(find "$gen/src" -name R.java)

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$app
PROPS
touch "$stamp"
