#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources; args: maven.home, local repo, offline=..., user/global settings.
# Fetches android-deps.txt (AARs + jars whose poms Maven can't follow) with a nested mvn, unpacks their classes
# into target/classes (":test": target/test-classes), then runs Debian's aapt (v1) over src/main/res + the AARs'
# res/: R.java for the app and each library, target/aapt/resources.ap_, test_config.properties for Robolectric.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
B=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=live.youtv.tv
[ -f "$FW" ] || { echo "missing $FW: apt-get install -y aapt android-framework-res" >&2; exit 1; }

mvn=("$1/bin/mvn" -B -q -Dmaven.repo.local="$2")
[ "$3" = offline=true ] && mvn+=(-o)
[ -f "$4" ] && mvn+=(-s "$4")
[ -f "$5" ] && mvn+=(-gs "$5")
rm -rf "$B/aars" "$B/aapt" "$B/generated-sources/r"
mkdir -p "$B/aars" "$B/classes" "$B/test-classes" "$B/aapt/libres" "$B/aapt/assets" "$B/generated-sources/r"
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version><dependencies>'
  awk -F: '{ printf "<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version><type>%s</type><scope>%s</scope>%s\n",
    $1, $2, $3, $4, $5 ? $5 : "compile", "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" }' android-deps.txt
  echo '</dependencies></project>'; } > "$B/aars/pom.xml"
"${mvn[@]}" -f "$B/aars/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy-dependencies \
  -Dmdep.useSubDirectoryPerScope -Dmdep.prependGroupId -DoutputDirectory="$B/aars"

for scope in compile test; do
  cls=$B/classes; [ $scope = test ] && cls=$B/test-classes
  # jars first, so an AAR's class wins over a jar's copy (as when the AARs came first on the class path)
  for f in "$B"/aars/$scope/*.jar "$B"/aars/$scope/*.aar; do
    jars=("$f")
    if [[ $f == *.aar ]]; then
      d=$B/aars/x/$scope/$(basename "$f" .aar)
      mkdir -p "$d"
      unzip -q -o "$f" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
      jars=("$d"/classes.jar "$d"/libs/*.jar)
    fi
    for j in "${jars[@]}"; do
      [ -f "$j" ] && { unzip -q -o "$j" -x META-INF/MANIFEST.MF -d "$cls" >/dev/null 2>&1 || [ $? -eq 11 ]; }
    done
  done
done

pkgs=()
sargs=()
for d in "$B"/aars/x/compile/* "$B"/aars/x/test/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$B/aapt/libres/${d##*/}"
    sargs+=(-S "$B/aapt/libres/${d##*/}")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi  # only packages with resources get an R class
done

# aapt v1 knows the API 29 framework only: drop the newer android:lStar (API 31; androidx.core color lists),
# and rewrite the <id name="x"/> shorthand of aapt2-built AARs (lifecycle, savedstate, activity).
grep -rl 'android:lStar' "$B/aapt/libres" | while read -r f; do
  sed -i -E 's#<attr name="android:lStar"[^>]*/>##g; s#[[:space:]]android:lStar="[^"]*"##g' "$f"
done
grep -rl '<id name=' "$B/aapt/libres" | while read -r f; do
  sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
done

# enableOnBackInvokedCallback (API 33, read by ExitAppDelegate's dispatcher) is unknown to aapt v1 too.
sed -E 's#[[:space:]]android:enableOnBackInvokedCallback="[^"]*"##' src/main/AndroidManifest.xml > "$B/aapt/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/aapt/AndroidManifest.xml" -S src/main/res "${sargs[@]}" -I "$FW" \
  --min-sdk-version 21 --target-sdk-version 34 --custom-package "$APP_PKG" --extra-packages "$extra" \
  -J "$B/generated-sources/r" -F "$B/aapt/resources.ap_"

# androidx.core's ColorStateListInflaterCompat reads R.styleable.ColorStateListItem_android_lStar, dropped above:
# alias it to the app-namespace lStar index so the field exists (only matters before API 31).
for r in $(grep -rl 'ColorStateListItem_lStar' "$B/generated-sources/r"); do
  grep -q 'ColorStateListItem_android_lStar' "$r" ||
    sed -i -E 's#^([[:space:]]*public static (final )?int ColorStateListItem_lStar *= *[0-9]+;)#\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' "$r"
done

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$B/aapt/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$B/aapt/assets
android_custom_package=$APP_PKG
EOP
echo "aapt: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages, ${#sargs[@]} -S args" >&2
