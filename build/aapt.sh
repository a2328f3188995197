#!/bin/bash
# Compiles src/main/res and the AAR libraries' res folders with Debian's aapt: the R classes for
# every package named in build/r-packages.txt and for each AAR's package (into $3), and the compiled
# resources that Robolectric loads ($4).
# Usage: aapt.sh <project root> <unpacked AARs folder> <R sources out> <resources.ap_ out> <work folder>
set -e
root="$1"; aars="$2"; rout="$3"; apk="$4"; work="$5"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work" "$rout"
# aapt v1 rejects some of the AARs' aapt2 syntax: rewrite copies of their res folders.
python3 "$root/build/fix-aar-res.py" "$aars" "$work/aar-res"
pkgs=$(grep -v '^#' "$root/build/r-packages.txt" | grep -v '^$' | tr '\n' ':')
resargs=()
for d in "$work"/aar-res/*/; do
  [ -d "$d/res" ] && resargs+=(-S "$d/res")
  [ -f "$d/package" ] && pkgs="$pkgs$(cat "$d/package"):"
done
# The assets of src/main and of the AARs (threetenabp's time-zone data), merged as a build would: aapt packs them,
# and Robolectric reads the folder (test_config.properties).
rm -rf "$work/assets"; mkdir -p "$work/assets"
for d in "$aars"/*/assets "$root/src/main/assets"; do [ -d "$d" ] && cp -r "$d/." "$work/assets/"; done
assets=(-A "$work/assets")
rm -rf "$rout"; mkdir -p "$rout"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${resargs[@]}" "${assets[@]}" \
  --extra-packages "${pkgs%:}" -J "$rout" -F "$apk"
# The first commit holds the R of some packages itself (with the ids pinned in res/values/public.xml):
# those stand, and aapt's copy for the same package is dropped.
(cd "$root/src/main/java"
for r in $(find . -name R.java); do rm -f "$rout/$r"; done)
python3 "$root/build/trim-r.py" "$rout" "$aars" "$root/src/main/java"
