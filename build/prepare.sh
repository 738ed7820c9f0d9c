#!/usr/bin/env bash
# Android part of the Maven build, run by maven-antrun-plugin in the initialize phase:
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), compiles the resources with Debian's aapt into the resource APK that
# Robolectric reads and the R classes.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
app_package=com.pelrofen.zdao.pro
gen=$target/generated-sources/r

rm -rf "$target/aar" "$target/aar-res" "$gen"
mkdir -p "$target/aar" "$target/aar-res" "$gen" "$target/classes" "$target/test-libs"

res_dirs=()
lib_packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    androidx.test.*)
      # test-only libraries go on surefire's class path, not into the app
      base=${name#androidx.test.}; cp "$dir/classes.jar" "$target/test-libs/${base%-*}.jar"
      continue ;;
  esac
  jar=$dir/classes.jar
  [ "$name" = com.alibaba.android.vlayout-1.2.40 ] && jar=$target/vlayout/vlayout-androidx.jar
  for j in "$jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$target/aar-res/$name"
    res_dirs+=(-S "$target/aar-res/$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# Fixes that let aapt1 (API 29 framework) read the newer libraries' resources
find "$target/aar-res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r perl -0pi -e '
  s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
  s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
  s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
  s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;'
find "$target/aar-res" -name '*.xml' -path '*/layout*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'

aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 29 \
  -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -J "$gen" -F "$target/resources.ap_"

# The libraries' R classes: each nested class extends the app's, so every library id is the app's id
r_java=$gen/${app_package//.//}/R.java
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$r_java"
types=$(sed -n 's/^    public static class \(\w*\) {/\1/p' "$r_java")
for pkg in $(printf '%s\n' "${lib_packages[@]}" | sort -u); do
  [ "$pkg" = "$app_package" ] && continue
  out=$gen/${pkg//.//}
  mkdir -p "$out"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app_package.R.$t {}"; done
    echo "}"
  } > "$out/R.java"
done
