#!/usr/bin/env bash
# generate-sources: copies ../src/main/java into target/src less the files that out-of-build.txt
# names, then links src/main/res with the libraries' resources through Debian's aapt, which
# writes R for the app and each library, the resource apk, and Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")"
t=target; src=../src/main; libs=../android-libs/target/aar-res
rm -rf $t/src $t/generated-sources/aapt && mkdir -p $t/src $t/generated-sources/aapt $t/generated-test-resources/com/android/tools
cp -r $src/java/. $t/src/
[[ -d ../stubs/java ]] && cp -r ../stubs/java/. $t/src/
sed -e 's/#.*//' -e 's/[[:space:]]*$//' out-of-build.txt | while read -r f || [[ -n $f ]]; do
  [[ -n $f ]] && rm -f "$t/src/$f"
done
res=() pkgs=()
while read -r dir pkg has || [[ -n $dir ]]; do
  [[ $has == 1 ]] || continue
  res+=(-S "$libs/$dir"); pkgs+=("$pkg")
done < $libs/list.txt
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $src/AndroidManifest.xml -S $src/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --min-sdk-version 21 --target-sdk-version 34 \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/aapt -F $t/launcher.apk
cat > $t/generated-test-resources/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$t/launcher.apk
android_merged_manifest=$PWD/$src/AndroidManifest.xml
android_custom_package=tv.huan.launcher
EOT
