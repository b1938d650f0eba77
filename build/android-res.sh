#!/usr/bin/env bash
# Called by the pom (generate-sources), from the project root, with the build directory.
# Expects the AARs copied by maven-dependency-plugin into $target/aar/{main,test}.
# 1. unzips each AAR, and its classes.jar and libs/*.jar into target/classes
#    (test-only AARs into target/test-classes);
# 2. rewrites the <id name="x"/> shorthand that aapt 10 rejects;
# 3. runs one aapt for R.java (app + every AAR package) and target/resources.ap_;
# 4. writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
target=$(cd "$1" && pwd)
root=$(pwd)
pkg=com.solrofen.awradcollection
framework=/usr/share/android-framework-res/framework-res.apk
r_dir=$target/generated-sources/r
manifest=$root/src/main/AndroidManifest.xml
assets=$root/src/main/assets

res_args=()
[ -d src/main/res ] && res_args+=(-S src/main/res)
packages=()

unpack() { # unpack <aar> <classes dir>; prints the unpacked dir
  local aar=$1 out=$target/aar/unpacked/$(basename "$1" .aar) jar
  rm -rf "$out" && mkdir -p "$out" "$2"
  unzip -qo "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  echo "$out"
}

for aar in "$target"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  out=$(unpack "$aar" "$target/classes")
  if [ -d "$out/res" ]; then
    find "$out/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/res")
  fi
  if [ -s "$out/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n1)")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$target/test-classes" >/dev/null
done

asset_args=()
[ -d "$assets" ] && asset_args+=(-A "$assets")
extra=()
[ ${#packages[@]} -gt 0 ] && extra+=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$r_dir" "${extra[@]}" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_merged_assets=$assets
android_custom_package=$pkg
EOF
