#!/usr/bin/env bash
# Called by pom.xml (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# copied the AAR files to target/aar/main (compile+runtime scope) and target/aar/test (test scope).
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes, or
#     target/test-classes for test-scope AARs: output folders are always on Maven's class paths;
#  2. makes the AAR resources digestible for Debian's aapt v1 + API 29 framework-res.apk;
#  3. runs aapt over the app's and the AARs' resources: R.java for the app and for every
#     library package -> target/generated-sources/r, binary resources -> target/aapt/resources.ap_
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "aar.sh: needs 'apt-get install -y aapt android-framework-res unzip'" >&2; exit 1; }

rm -rf "$T/aar/x" "$T/generated-sources/r" "$T/aapt"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/aapt"

res=() pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aar/x/$scope/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [ $scope = main ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && res+=(-S "$d/res")
  done
done

# aapt v1 vs. resources built for aapt2 / API 31+:
#  - <id name="x"/> is aapt2-only shorthand (activity, lifecycle, savedstate) -> <item type="id">
#  - android:lStar (API 31, core >= 1.7) is unknown to the API 29 framework: declare a local attr
#    android_lStar instead, which keeps the R field name ColorStateListItem_android_lStar
#  - folders qualified -v30 and up (core-splashscreen values-v31) use API 31 attrs: drop them
find "$T/aar/x/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g' \
  -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
find "$T/aar/x/main" -regextype posix-extended -type d -regex '.*/res/[^/]+-v(3[0-9]|[4-9][0-9])' \
  -prune -exec rm -rf {} +

# First -S wins: the app's res, then the libraries (as overlays, hence --auto-add-overlay).
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$FRAMEWORK" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_"
# aapt v1 puts attr first; the code's numbers want anim there (see res/values/public.xml)
python3 swap-res-types.py 0x02 "$T/aapt/resources.ap_" "$T/generated-sources/r"
echo "aar.sh: ${#pkgs[@]} AARs, R.java for $(find "$T/generated-sources/r" -name R.java | wc -l) packages, $T/aapt/resources.ap_"
