#!/usr/bin/env bash
# Runs Debian's aapt (v1) over src/main/res and the AARs' res (unpacked by android-libs):
# writes R.java for the app and each library package, the resources apk, and Robolectric's test_config.properties.
# usage: aapt.sh <repo root> <app target dir>
set -euo pipefail
root=$1; out=$2
aars=$root/android-libs/target/aar
libres=$out/libres; gen=$out/generated-sources/r; cfg=$out/test-config/com/android/tools
rm -rf "$libres" "$gen"; mkdir -p "$libres" "$gen" "$cfg"
args=(-S "$root/src/main/res"); extra=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  mkdir -p "$libres/$name"; cp -r "$dir/res" "$libres/$name/"
  res=$libres/$name/res
  rm -rf "$res"/*-v3[1-9]
  find "$res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  if [ -s "$dir/R.txt" ]; then
    { echo '<resources>'; awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\""$3"\"/>"}' "$dir/R.txt"; echo '</resources>'; } \
      > "$res/values/zz_declared_ids.xml" 2>/dev/null || { mkdir -p "$res/values"; { echo '<resources>'; awk '$1=="int" && $2=="id" {print "<item type=\"id\" name=\""$3"\"/>"}' "$dir/R.txt"; echo '</resources>'; } > "$res/values/zz_declared_ids.xml"; }
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != androidx.recyclerview ] && extra+=("$pkg")
  fi
  args+=(-S "$res")
done
assets=$root/src/main/assets; mkdir -p "$out/empty-assets"; [ -d "$assets" ] || assets=$out/empty-assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -A "$assets" "${args[@]}" --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -J "$gen" -F "$out/resources.ap_" --output-text-symbols "$out"
cat > "$cfg/test_config.properties" <<CFG
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.lansalix.voicetracer
CFG
