#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (see pom.xml):
#  1. copies src/main/java, less the files named in build/not-built.txt, to target/built-src;
#  2. unpacks the AARs that Maven copied to target/aars (classes into target/classes, or target/test-classes
#     for test-only AARs; res/ kept for aapt, rewritten where Debian's aapt cannot read it);
#  3. packages src/main/res with the AARs' res/ through Debian's aapt: R.java for the app and for every
#     package whose R the code imports, and the resource APK that Robolectric reads;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
# Classes of files that have left the build must not linger: every build compiles into empty class folders.
rm -rf $t/classes $t/kotlin-classes
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

# 1. sources
rm -rf $t/built-src && mkdir -p $t/built-src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | LC_ALL=C sort) > $t/all-src.txt
sed -e 's/[[:space:]]*#.*//' -e '/^$/d' build/not-built.txt | LC_ALL=C sort -u > $t/not-built.sorted
LC_ALL=C comm -23 $t/all-src.txt $t/not-built.sorted > $t/built-src.txt
tar -C src/main/java -cf - -T $t/built-src.txt | tar -C $t/built-src -xf -

# 2. AARs
res_args=()
packages=(com.talreto.common.android.lib org.jaltavia com.ximalaya.ting.android.opensdk
          com.ximalaya.ting.android.hybridview com.baijiayun.liveuibase com.baijiayun.live.ui
          com.baijiayun.videoplayer.ui com.baijiayun.liveshow.ui com.baijiayun.blive com.baijiayun.livebase)
for aar in $t/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
        -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -f "$t/aars/main/$name.aar" ]; then out=$t/classes; main=1; else out=$t/test-classes; main=0; fi
  if [ ! -f "$out/.aar-$name" ]; then
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    touch "$out/.aar-$name"
  fi
  if [ $main = 1 ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# 3. resources
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.galtefen.android.xike | paste -sd: -)
rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/app-res.ap_

# 4. Robolectric reads the packaged resources in binary mode
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/app-res.ap_
android_custom_package=com.galtefen.android.xike
PROPS
