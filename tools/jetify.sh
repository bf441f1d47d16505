#!/usr/bin/env bash
# Rewrites, in place, the AARs in <targetdir>/aars that are built on the old support library
# (android.support.*: material-dialogs 0.9.6.0, materialprogressbar 1.4.2, uCrop 2.2.0,
# SlidingUpPanel 3.4.0) into AndroidX AARs with Jetifier: classes.jar, res XML, manifest and
# proguard rules. AndroidX AARs are left as they are. Run it before the AARs are unzipped.
# Usage: tools/jetify.sh <targetdir> [<local maven repository>]
# Jetifier (com.android.tools.build.jetifier:jetifier-processor, Maven Central) is read from the
# local repository (default: $JETIFY_M2 or ~/.m2/repository) and fetched with Maven when missing.
set -euo pipefail

target=${1:?usage: jetify.sh <targetdir> [<local maven repository>]}
repo=${2:-${JETIFY_M2:-$HOME/.m2/repository}}
here=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
[ -d "$target/aars" ] || { echo "jetify: no $target/aars" >&2; exit 1; }

jv=1.0.0-beta10
jars=(
  com/android/tools/build/jetifier/jetifier-processor/$jv/jetifier-processor-$jv.jar
  com/android/tools/build/jetifier/jetifier-core/$jv/jetifier-core-$jv.jar
  org/ow2/asm/asm/8.0.1/asm-8.0.1.jar
  org/ow2/asm/asm-util/8.0.1/asm-util-8.0.1.jar
  org/ow2/asm/asm-commons/8.0.1/asm-commons-8.0.1.jar
  org/ow2/asm/asm-tree/8.0.1/asm-tree-8.0.1.jar
  org/ow2/asm/asm-analysis/8.0.1/asm-analysis-8.0.1.jar
  org/jdom/jdom2/2.0.6/jdom2-2.0.6.jar
  org/jetbrains/kotlin/kotlin-stdlib/1.3.71/kotlin-stdlib-1.3.71.jar
  com/google/code/gson/gson/2.8.0/gson-2.8.0.jar
)
cp=""
missing=0
for j in "${jars[@]}"; do
  [ -f "$repo/$j" ] || missing=1
  cp="$cp${cp:+:}$repo/$j"
done
work="$target/jetify-work"
rm -rf "$work"
mkdir -p "$work"
if [ $missing = 1 ]; then
  echo "jetify: fetching Jetifier $jv into $repo"
  # Run outside the project folder, so that this Maven call does not read the project's pom.
  (cd "$work" && mvn -B -q -Dstyle.color=never org.apache.maven.plugins:maven-dependency-plugin:3.6.1:get \
      -Dartifact=com.android.tools.build.jetifier:jetifier-processor:$jv -Dmaven.repo.local="$repo") >&2
fi

java -cp "$cp" "$here/jetify_aars.java" "$target/aars" "$work"
rm -rf "$work"
