#!/usr/bin/env bash
# Run in target/: unpacks each AAR that copy-dependencies put in aars/ into aar/<name>/, merges its
# classes.jar and libs/*.jar into classes/, and rewrites its res for Debian's aapt (v1): <id name/>
# becomes <item type="id"/>, and lines naming android:lStar (absent from API 29) go. Lists each
# library's package that has resources in aar-packages.txt for aapt's --extra-packages.
set -euo pipefail
rm -rf aar && mkdir -p aar classes
: > aar-packages.txt
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar/$n" && (cd "aar/$n" && unzip -qo "../../$f")
  for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do
    if [ -f "$j" ]; then (cd classes && unzip -qo "../$j"); fi
  done
  if [ -d "aar/$n/res" ]; then
    find "aar/$n/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
  fi
  if [ -s "aar/$n/R.txt" ]; then
    sed -n -E 's/.*package="([^"]+)".*/\1/p' "aar/$n/AndroidManifest.xml" | head -1 >> aar-packages.txt
  fi
done
