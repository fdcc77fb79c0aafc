#!/usr/bin/env bash
# Unpacks the AARs that target/aars.txt lists (in declaration order): classes.jar and libs/*.jar
# into target/classes, res/ into target/aar-res/<artifact> (patched so that aapt v1 accepts it),
# and writes target/aar-res/list.txt: folder, manifest package, whether it has resources.
# Test-only AARs (in all-aars.txt but not aars.txt) go to target/test-aar-classes.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-res test-aar-classes work && mkdir -p aar-res test-aar-classes work classes
: > aar-res/list.txt
unpack() { # aar dest-classes
  local aar=$1 dest=$2 name w
  name=$(basename "$aar" .aar)
  w=work/$name; mkdir -p "$w"; (cd "$w" && unzip -qo "$aar")
  for j in "$w"/classes.jar "$w"/libs/*.jar; do
    [[ -f $j ]] && (cd "$dest" && unzip -qo "../work/$name/${j#$w/}" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true)
  done
  echo "$w"
}
IFS=: read -ra compile < aars.txt || true
IFS=: read -ra all < all-aars.txt || true
for aar in "${compile[@]}"; do
  [[ -n $aar ]] || continue
  w=$(unpack "$aar" classes); name=$(basename "$w")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$w/AndroidManifest.xml" | head -1)
  has=0
  if [[ -d $w/res && -s $w/R.txt ]]; then
    has=1; cp -r "$w/res" "aar-res/$name"
    r=aar-res/$name
    rm -rf "$r"/*-v3[0-9] "$r"/*-v3[0-9]-* 2>/dev/null || true
    find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name=("[^"]*")\s*/>#<item type="id" name=\1/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#<dimen name=("[^"]*")>([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name=\1>\2</item>#g' {} +
    find "$r" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  fi
  echo "$name $pkg $has" >> aar-res/list.txt
done
for aar in "${all[@]}"; do
  [[ -n $aar ]] || continue
  case ":$(cat aars.txt):" in *":$aar:"*) continue;; esac
  unpack "$aar" test-aar-classes >/dev/null
done
rm -rf work
