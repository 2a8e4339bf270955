#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpack the aars' classes, build the Message.db
# asset from its .sql file, and let Debian's aapt make R.java and the resources apk Robolectric reads.
# Called by pom.xml with the build directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
aars=$target/aar
unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r" \
  "$target/assets" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  # androidx.test arrives with Robolectric: its classes go on the test classpath only
  case "$name" in
    monitor-*|espresso-*|core-*|runner-*|annotation-*|tracing-*|concurrent-*) out=$target/aar-test-classes ;;
    *) out=$target/classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = "$target/classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done

rm -f "$target/assets/Message.db"
sqlite3 "$target/assets/Message.db" < "$base/src/main/sql/Message.sql"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$target/assets" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.dalvevio.EngMsegatey
EOF
