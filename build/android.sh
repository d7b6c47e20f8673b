#!/usr/bin/env bash
# Android build step that Maven runs before compiling (pom.xml, exec-maven-plugin):
# unpacks the AARs that Maven copied to $OUT/aars, puts their classes on the class path
# ($OUT/classes), links src/main/res with the AARs' res through Debian's aapt v1 (R.java for
# com.valravia.jinyou, the --extra-packages and each AAR's package, plus the resource package
# that Robolectric loads), and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="${1:-$BASE/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
cd "$BASE"

# Packages whose code uses its own R and has no R.java of its own (GUIDE.md).
OWN=com.baijiahulian.live.ui:com.baijiahulian.liveplayer:com.baijiahulian.pay.sdk:com.baijiahulian.player:\
com.common.lib.nav_bar:com.common.lib.widgets:com.comon.lib.dialog:com.dralania.base:com.dralania.liveplayer_h5:\
com.hk.brivonix.bizbase:com.hk.brivonix.dialog:com.hk.brivonix.live:com.hk.brivonix.login:com.hk.brivonix.pay:\
com.hk.brivonix.poetry:com.hk.brivonix.practice:com.hk.brivonix.question:com.hk.brivonix.study:com.hk.brivonix.web:\
com.hk.zenvenix.common:com.solsavio.student.shareui:com.valravia.android.zenberix_basesdk:com.valravia.pay.ui:\
com.valravia.player:com.valravia.xg.push:com.zenberix.livecore:com.zenberix.playback.ui:com.zenberix.wzzbvideoplayer

rm -rf "$OUT/aar" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/generated-sources/r" "$OUT/tmp" "$OUT/test-classes/com/android/tools"
resdirs=()
pkgs="$OWN"
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$OUT/aar/$name"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then
      # support-compat 28 holds 13 classes that androidx core holds too: AndroidX's copies stay.
      ow=-o; case "$name" in com.android.support.*) ow=-n ;; esac
      unzip -qq $ow "$j" -d "$OUT/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' >/dev/null || [ $? = 11 ]
    fi
  done
  # The Support Library's res clash with AndroidX's: its R packages come from --extra-packages alone.
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$name" in com.android.support.*|android.arch.*) [ -s "$d/R.txt" ] && pkgs="$pkgs:$pkg"; continue ;; esac
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then pkgs="$pkgs:$pkg"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 takes <item type="id"/> where newer AARs write <id/>.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"( */)?>(</id>)?#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$d/res")
  fi
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$pkgs" \
  -F "$OUT/resources.ap_"

mkdir -p "$OUT/assets"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$( [ -d src/main/assets ] && echo "$BASE/src/main/assets" || echo "$OUT/assets" )
android_custom_package=com.valravia.jinyou
PROPS
