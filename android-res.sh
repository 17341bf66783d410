#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AARs onto the class paths,
# links src/main/res with the AARs' res/ through Debian's aapt into R classes and
# target/resources.ap_, and writes Robolectric's test_config.properties.
# Usage: android-res.sh TARGET_DIR "MAIN_AARS" "TEST_AARS"
set -euo pipefail
target=$1; main_aars=$2; test_aars=$3
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 = aar, $2 = class dir
  local dir=$aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    # aapt v1 rejects format= on android: attrs inside declare-styleable
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' \
      -exec sed -i -E 's/(<attr )format="[^"]*" (name="android:)/\1\2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
  fi
  echo "$dir"
}

res_args=(); pkgs=()
for aar in $main_aars; do
  dir=$(unpack "$aar" "$target/classes")
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $test_aars; do unpack "$aar" "$target/test-classes" >/dev/null; done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.tortetra.kshitij
EOF
