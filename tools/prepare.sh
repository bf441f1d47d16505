#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unzips every AAR in target/aars, puts its classes into target/classes and a copy of its
#     res (rewritten where aapt v1 rejects it) into target/aar-res;
#  2. stages src/main/java minus the files listed in tools/out-of-build.txt into target/staged/java;
#  3. runs aapt over src/main/res and every AAR's res, writing resources.ap_ (what Robolectric
#     loads) and the R class of every package the code and the AARs read R from.
set -euo pipefail
BASE="$1"; T="$2"
AARS="$T/aars"; X="$T/aar-x"; RES="$T/aar-res"; CLASSES="$T/classes"; AARCLASSES="$T/aar-classes"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$X" "$RES" "$AARCLASSES"

[ -x "$BASE/tools/jetify.sh" ] && bash "$BASE/tools/jetify.sh" "$T"

# 1. AARs
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  stamp="$X/$name.stamp"
  if [ -f "$stamp" ] && [ "$stamp" -nt "$aar" ]; then continue; fi
  rm -rf "$X/$name" "$RES/$name"; mkdir -p "$X/$name"
  unzip -q -o "$aar" -d "$X/$name"
  for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -d "$AARCLASSES" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*'
  done
  if [ -d "$X/$name/res" ] && [ -n "$(ls -A "$X/$name/res")" ]; then
    cp -r "$X/$name/res" "$RES/$name"
    find "$RES/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
      s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/<id name="([^"]*)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
      s{<attr((?:\s+[\w:]+="[^"]*")*?)\s+format="[^"]*"((?:\s+[\w:]+="[^"]*")*\s*/?>)}{my($a,$b)=($1,$2); ($a.$b)=~m/name="android:/ ? "<attr$a$b" : $&}ge;'
    find "$RES/$name" -name '*.xml' ! -path '*/values*/*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
  fi
  touch "$stamp"
done

# target/classes starts from the AAR classes alone each build, so no class of a file that is
# now kept out of the build lingers there from an earlier one
rm -rf "$CLASSES"; cp -al "$AARCLASSES" "$CLASSES"

# 2. staged sources
mkdir -p "$T/staged/java"
grep -v '^\s*#' "${OUT_OF_BUILD:-$BASE/tools/out-of-build.txt}" | sed -e 's/\t.*//' -e 's/ *#.*//' | grep -v '^\s*$' | sed 's|^|/|' > "$T/out-of-build.rsync"
rsync -a --delete --delete-excluded --exclude-from="$T/out-of-build.rsync" "$BASE/src/main/java/" "$T/staged/java/"

# 3. aapt
GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN"
# packages whose R the code reads: explicit imports / qualified uses, and packages of files using R unqualified
PKGS=$( { grep -rhoE '\b([a-z][a-zA-Z0-9_]*\.)+R\b(\.|;|$)' "$T/staged/java" "$BASE/stubs" --include=*.java --include=*.kt | sed -E 's/\.R(\.|;)?$//' | grep -vE '^android$|^(androidx?|com\.google\.android\.material)\.R$' ;
          for f in $(grep -rlE '(^|[^.a-zA-Z0-9_])R\.[a-z]+\.' "$T/staged/java" --include=*.java --include=*.kt); do
            grep -qE '^import .*\.R(;|$)' "$f" || sed -nE 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p' "$f" | head -1; done;
          for d in "$X"/*/; do p=$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1);
            [ -n "$p" ] && [ -s "$d/R.txt" ] && echo "$p"; done; } | grep -v '^android$' | grep -v '^com\.ixrovel\.music$' | sort -u | tr '\n' ':' | sed 's/:$//')
echo "$PKGS" | tr ':' '\n' > "$T/r-packages.txt"
# app res staged fresh each run (public.xml pins the committed ids; see tools/ResIds.java)
SRES="$T/staged/res"; rm -rf "$SRES" "$T/resids"; mkdir -p "$T/resids/pass1"
cp -r "$BASE/src/main/res" "$SRES"; mkdir -p "$SRES/values"
SARGS=(-S "$SRES")
for d in "$RES"/*/; do SARGS+=(-S "$d"); done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
MANIFEST="$BASE/src/main/AndroidManifest.xml"
java "$BASE/tools/ResIds.java" registry "$BASE/src/main/java" "$T/resids/registry.txt"
aapt package -f --auto-add-overlay --no-version-vectors -M "$MANIFEST" -I "$FW" "${SARGS[@]}" \
  -F "$T/resids/pass1/resources.ap_"
java "$BASE/tools/ResIds.java" public "$T/resids/registry.txt" "$T/resids/pass1/resources.ap_" "$SRES"
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$MANIFEST" -I "$FW" "${SARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$PKGS" --output-text-symbols "$T" -F "$T/resources.ap_"
java "$BASE/tools/ResIds.java" swap "$T/resources.ap_" "$T/R.txt" "$GEN"
java "$BASE/tools/ResIds.java" verify "$T/resids/registry.txt" "$T/R.txt"
