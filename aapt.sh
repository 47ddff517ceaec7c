#!/usr/bin/env bash
# Maven runs this in generate-sources, after copying the AARs to target/aar/ and android-all 14 to
# target/framework/. It links the app's res/ with every AAR's res/ by Debian's aapt, writing R.java
# for all their packages and the resource APK that Robolectric reads, and unpacks the AARs'
# classes.jar into target/classes, which javac and the tests have on their class path.
set -euo pipefail
cd "$(dirname "$0")"
T=target/aar
rm -rf "$T/x" target/generated-sources/r
mkdir -p "$T/x" target/classes target/generated-sources/r
S=(); PKGS=()
for a in "$T"/*.aar; do
  d="$T/x/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -q -o "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    # This aapt reads neither <id name=".."/> nor a format on an attr of the android namespace.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    S+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Debian's framework-res.apk lacks android:lStar (androidx.core 1.7+); android-all 14's tables have it.
F=target/framework
rm -rf "$F/x" && mkdir -p "$F/x"
(cd "$F/x" && unzip -q -o ../android-all-*.jar AndroidManifest.xml resources.arsc && jar cfM ../framework.apk .)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$F/framework.apk" -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
