#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR that target/aars.txt lists, puts its
# classes (and libs/*.jar) into target/classes for javac, kotlinc and surefire, copies its res with
# the edits that Debian's aapt v1 needs, makes R for the app and every library with aapt, and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

pkgs=()
res=()
IFS=: read -ra aars < "$out/aars.txt" || true
for aar in "${aars[@]}"; do
  d="$out/aar/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true
    done
    if [ -d "$d/res" ]; then
      # aapt v1: no android:lStar (API 31), <item type="id"> for <id>, no format on android: attrs.
      find "$d/res" -name '*.xml' -exec sed -i -E \
        -e '/android:lStar/d' \
        -e 's#<id name="([^"]*)"( ?/>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      case "$aar" in */material-*) find "$d/res/layout"* -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} + ;; esac
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    res+=(-S "$d/res")
  fi
done

# The project's own packages that import their own R.
pkgs+=(com.baijiayun.groupclassui com.baijiayun.liveuibase)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"

# core reads ColorStateListItem_android_lStar; with the attribute gone it points at lStar.
find "$out/generated-sources/r" -name R.java -exec sed -i -E \
  's#^( *)public static final int ColorStateListItem_lStar=([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#' {} +

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.belmenex.zhaimeishu
EOF
