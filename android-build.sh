#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs:
#   target/aar/main/*.aar  (compile + runtime scope)   target/aar/test/*.aar  (test scope)
# It
#   0. links the sources that are in the build into target/generated-sources/app: every file under
#      src/main/java but those that build-excludes.txt names (the parts that don't compile yet)
#   1. unzips each AAR into target/aar-exploded/{main,test}/NAME/
#   2. unzips classes.jar (+ libs/*.jar) of main AARs into target/classes and of test AARs into
#      target/test-classes: Maven puts those folders on the class paths of kotlinc, javac and surefire
#   3. rewrites AAR resources that aapt 1 (Android 10) rejects but aapt2 accepts
#   4. runs aapt: the app's R.java, target/R.txt and target/resources.ap_ (compiled resources)
#   5. writes an R.java for each AAR package that has symbols (R.txt): its symbols, the app's final ids
#   6. writes com/android/tools/test_config.properties for Robolectric into target/test-classes
# usage: android-build.sh BASEDIR BUILDDIR
set -euo pipefail
base=$1
target=$2
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
ex=$target/aar-exploded
gen=$target/generated-sources/aapt
src=$target/generated-sources/app

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# the class folders are made anew each build: no class of a source that left the build may linger there
rm -rf "$ex" "$gen" "$src" "$target/classes" "$target/test-classes"
mkdir -p "$ex" "$gen" "$src" "$target/classes" "$target/test-classes"

# 0: patterns are paths under src/main/java; * matches across folders
patterns=()
while IFS= read -r line; do
  line=${line%%#*}; line=${line//[[:space:]]/}
  [ -n "$line" ] && patterns+=("$line")
done < "$base/build-excludes.txt"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
while IFS= read -r f; do
  for p in "${patterns[@]}"; do
    # shellcheck disable=SC2053
    [[ $f == $p ]] && continue 2
  done
  mkdir -p "$src/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$src/$f"
done

# 1 + 2
for scope in main test; do
  if [ "$scope" = main ]; then dest=$target/classes; else dest=$target/test-classes; fi
  for f in "$target/aar/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d=$ex/$scope/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'; fi
    done
  done
done

# 3: what aapt 1 rejects (framework newer than API 29, aapt2-only syntax)
res_args=()
for d in "$ex"/main/*; do
  [ -d "$d/res" ] || continue
  # qualifiers -v30 and up may name framework resources that Android 10's framework-res.apk lacks
  find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    {} +
  # aapt 1 rejects a forward @id/ reference inside one file; @+id/ is always safe
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  res_args+=(-S "$d/res")
done

# 4: the first -S wins, so the app's res comes first
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$gen" --output-text-symbols "$target" \
  -F "$target/resources.ap_"

# 5: library R classes, as the Android Gradle plugin makes them: each library's symbols, the app's ids
libs=0
for d in "$ex"/main/*; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(manifest_package "$d/AndroidManifest.xml")
  [ -f "$gen/${pkg//.//}/R.java" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    !(($2 " " $3) in val) { next }
    { if (!($2 in body)) order[n++] = $2
      body[$2] = body[$2] "    public static " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 0; i < n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$target/R.txt" "$d/R.txt" > "$gen/${pkg//.//}/R.java"
  libs=$((libs + 1))
done

# 6
app_package=$(manifest_package "$manifest")
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
PROPS
echo "android-build.sh: $(find "$src" -type l | wc -l) sources in the build; $(ls "$ex/main" | wc -l) main AARs," \
  "$(ls "$ex/test" 2>/dev/null | wc -l) test AARs; R for $app_package and $libs library packages"
