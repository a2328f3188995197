#!/bin/bash
# Unpacks each AAR in $1 into $2/<name>/ and puts its classes.jar and libs/*.jar into the classes folder $3.
set -e
src="$1"; dest="$2"; classes="$3"
mkdir -p "$dest" "$classes"
for aar in "$src"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out="$dest/$name"
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
      # Kotlin finds an AAR's top-level functions (viewModelScope, isVisible, ...) through its .kotlin_module.
      unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" || true
    done
    touch "$out/.done"
  fi
done
