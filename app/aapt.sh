#!/usr/bin/env bash
# Run in app/target with the project root and libs/target as arguments: compiles the manifest and
# res, with every library's res, into resources.apk (read by Robolectric) and writes the libraries'
# R classes. The committed R.java stays the app's own R, so aapt's copy of it is deleted. The
# framework that aapt links against is API 29, which lacks the attributes of API 31+ in the manifest:
# aapt gets a copy without them, while Robolectric reads the manifest itself.
set -euo pipefail
root=$1 libs=$2
sed -E 's/ android:(dataExtractionRules|localeConfig)="[^"]*"//' "$root/src/main/AndroidManifest.xml" > AndroidManifest.xml
res=(-S "$root/src/main/res")
for d in "$libs"/aar/*/res; do res+=(-S "$d"); done
rm -rf generated-sources/aapt && mkdir -p generated-sources/aapt
aapt package -f --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M AndroidManifest.xml "${res[@]}" -F resources.apk -m -J generated-sources/aapt \
  --extra-packages "$(sort -u "$libs/aar-packages.txt" | paste -sd:)" --non-constant-id
rm -f generated-sources/aapt/pl/ralvilix/notatnikpro/R.java
