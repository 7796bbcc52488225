#!/usr/bin/env bash
# android-prep.sh MODULE_DIR -- run by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied every .aar of the dependency graph to target/aar-files. Needs unzip, aapt, android-framework-res, javac.
#  1. unpacks each AAR: classes.jar + libs/*.jar -> target/classes (so kotlinc, javac and surefire see them);
#     res/, R.txt, AndroidManifest.xml -> target/aars/NAME
#  2. aapt (Debian's, Android 10): app res + every AAR's res -> target/android/resources.ap_ (Robolectric
#     reads it via test_config.properties) and R.java for the app package and every library package
#     (library bytecode reads e.g. androidx.core.R$styleable at run time)
#  3. javac the R classes into target/classes (kotlinc then sees the app's R as a class)
set -euo pipefail
cd "${1:-.}"
T=target A=target/aars GEN=target/generated-sources/r RES=target/android/res
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R=${EXTRA_R_PACKAGES:-}; EXTRA_R=${EXTRA_R//:/ }   # more R packages, colon-separated (see aapt below)
# the sources that are compiled: src/main/java and stubs/, less the first-commit files named in
# build-excludes.txt (one path under src/main/java a line; the README says why each is left out);
# stubs/host-shadows/ is the host's part (Robolectric shadows), compiled with the tests instead
SRC=$T/app-sources; rm -rf "$SRC"; mkdir -p "$SRC"
cp -r src/main/java/. "$SRC"/; if [ -d stubs ]; then cp -r stubs/. "$SRC"/; rm -rf "$SRC/host-shadows"; fi
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-excludes.txt | while read -r f; do if [ -n "$f" ]; then rm -rf "${SRC:?}/$f"; fi; done

mkdir -p "$T/classes"
stamp=$( (ls -l "$T"/aar-files; find src/main/res $( [ -d src/main/assets ] && echo src/main/assets ) src/main/AndroidManifest.xml -type f -exec md5sum {} +; echo "$EXTRA_R") | md5sum | cut -c1-32)
if [ -f "$T/android/stamp" ] && [ "$(cat "$T/android/stamp")" = "$stamp" ] && [ -f "$T/android/resources.ap_" ]; then
  echo "android-prep: AARs and resources unchanged; R and resources.ap_ kept"; exit 0
fi
rm -rf "$A" "$T/android" "$GEN"; mkdir -p "$A" "$T/android" "$GEN"

res=() resdirs=() pkgs=()
for aar in "$T"/aar-files/*.aar; do
  d=$A/$(basename "$aar" .aar); mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); resdirs+=("$d/res"); fi
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/classes/module-info.class" "$T/classes/META-INF/versions"

# --- make the resources digestible for aapt 1 ---
# app res: aapt 1 has no 'navigation' type -> stage navigation/*.xml as xml/*.xml (R.navigation alias added below)
cp -r src/main/res "$RES"
navs=()
if [ -d "$RES/navigation" ]; then
  for f in "$RES"/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); done
  mkdir -p "$RES/xml"; mv "$RES"/navigation/*.xml "$RES/xml/"; rmdir "$RES/navigation"
  { grep -rl '@navigation/' "$RES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# aapt 1 wants an id declared before an @id/ reference to it; @+id/ declares it wherever it stands
find "$RES" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
# AAR values written by aapt 2 use <id name="x"/>, which aapt 1 reads only as <item name="x" type="id"/>
for r in "${resdirs[@]}"; do
  find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g'
done
# attributes newer than the framework (API 29), e.g. core's android:lStar (API 31): a styleable entry becomes a
# local attr 'android_X' (same R.styleable.*_android_X field, so library bytecode links; the value is ignored,
# as on an old device); style items and XML attributes naming it are dropped
aapt dump resources "$FW" 2>/dev/null | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$T/android/fw-attrs.txt"
{ grep -rhoE '(<attr name="|<item name=")android:[A-Za-z0-9_]+' "$RES" "${resdirs[@]}" | sed 's/.*android://'
  grep -rhoE '[[:space:]]android:[A-Za-z0-9_]+=' "$RES" "${resdirs[@]}" | sed 's/.*android://; s/=$//'
} | sort -u | comm -23 - "$T/android/fw-attrs.txt" > "$T/android/newer-attrs.txt" || true
while read -r x; do
  echo "android-prep: android:$x is newer than the framework; rewritten"
  grep -rlE "android:$x\b" "$RES" "${resdirs[@]}" | xargs -r sed -i -E \
    -e "s#<attr name=\"android:$x\"([^>]*)/>#<attr name=\"android_$x\"\1/>#g" \
    -e "/<item name=\"android:$x\"/d" \
    -e "s#[[:space:]]android:$x=\"[^\"]*\"##g"
  echo "<resources><attr name=\"android_$x\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/></resources>" > "$RES/values/zz-newer-attr-$x.xml"
done < "$T/android/newer-attrs.txt"

# --- aapt: first -S wins (app), --auto-add-overlay lets later dirs add resources ---
# EXTRA_R_PACKAGES (colon-separated): more packages that get an R class with the same ids (e.g. a second
# module's R the sources import)
extra=$(printf '%s\n' "${pkgs[@]}" $EXTRA_R | sort -u | paste -sd: -)
cp src/main/AndroidManifest.xml "$T/android/AndroidManifest.xml"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)   # app assets (e.g. prepackaged databases)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "$RES" "${res[@]}" "${assets[@]}" -I "$FW" \
  -F "$T/android/resources.ap_" -J "$GEN" --extra-packages "$extra" --output-text-symbols "$T/android"

# R.navigation alias for the graphs staged as xml (NavInflater reads any XML resource id)
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
if [ ${#navs[@]} -gt 0 ]; then
  for p in "$app" $EXTRA_R; do
    rj=$GEN/${p//.//}/R.java
    sed -i '$ d' "$rj"   # the closing brace
    { echo "    public static final class navigation {"
      for n in "${navs[@]}"; do echo "        public static final int $n = xml.$n;"; done
      echo "    }"; echo "}"; } >> "$rj"
  done
fi
find "$GEN" -name R.java > "$T/android/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$T/classes" @"$T/android/r-sources.txt"
echo "$stamp" > "$T/android/stamp"
