#!/usr/bin/env bash
# Build step: puts the AARs' classes on the class path (target/classes) and links the app's
# resources with Debian's aapt2 into R classes and the resource package that Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
fw=/usr/share/android-framework-res/framework-res.apk
x="$target/aars-x"

if [ ! -f "$x/.done" ]; then
  rm -rf "$x" "$target/test-aar-classes"; mkdir -p "$x" "$target/classes" "$target/test-aar-classes"
  for aar in "$target"/aars/*.aar; do
    d="$x/$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qq -o "$j" -d "$target/classes"
    done
    # framework-res.apk is API 29: resources that need a newer platform are left out of linking
    rm -rf "$d"/res/*-v3[0-9]* "$d"/res/*-v3[0-9]-*
  done
  for aar in "$target"/test-aars/*.aar; do
    d="$x/test-$(basename "$aar" .aar)"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    unzip -qq -o "$d/classes.jar" -d "$target/test-aar-classes"
  done
  python3 "$base/build/fix_aar_res.py" "$x"
  touch "$x/.done"
fi

# resources: one compiled zip per AAR, then the app's, linked together
c="$target/res-compiled"; rm -rf "$c"; mkdir -p "$c"
pkgs=()
args=()
for d in "$x"/*/; do
  n=$(basename "$d")
  case "$n" in test-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$c/$n.zip"
    args+=(-R "$c/$n.zip")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$c/app.zip"
pkgs+=(soft.eac.customviews soft.eac.siplinphone com.rallerel.eac.timelineview)
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link -o "$target/app.ap_" -I "$fw" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$gen" --extra-packages "$extra" --auto-add-overlay --no-version-vectors \
  "${args[@]}" -R "$c/app.zip"
# android:lStar is left out for API 29's framework-res; the libraries read its index under this name
find "$gen" -name R.java -exec sed -i 's/^\( *\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
# the tree's own R classes (their ids are pinned in public.xml) stand in place of generated ones
for p in soft/eac/appmvptemplate soft/eac/videoservice soft/eac/exoplayer; do rm -f "$gen/$p/R.java"; done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=info.talvelia
P
