#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes.jar into target/classes,
# their res/ and manifest package for aapt), then runs Debian's aapt over the app's res/ and the
# libraries' res/: R.java for com.quarenia.trade and each library package, and the resource apk
# and manifest that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/unpacked
res_args=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # constraintlayout gives a format to android: attributes inside styleables; aapt rejects that.
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' "$dir/res/values/values.xml"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $T/test-aars/*.aar; do
  dir=$T/unpacked/test-$(basename "$aar" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/test-classes
done
# rxlifecycle-components 2.2.2 was built against the support library; point it at AndroidX.
python3 build/jetify.py $T/classes/com/trello/rxlifecycle2
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.apk
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.quarenia.trade
PROPS
# kotlinc compiles every .kt file under its source roots: link the ones that the pom's excludes
# leave in into target/kotlin-in.
rm -rf $T/kotlin-in && mkdir -p $T/kotlin-in
python3 - <<'PY'
import os, re, fnmatch
excludes = re.findall(r"<exclude>([^<]+)</exclude>", open("pom.xml").read())
base = "src/main/java"
for root, _, files in os.walk(base):
    for f in files:
        if not f.endswith(".kt"):
            continue
        rel = os.path.relpath(os.path.join(root, f), base)
        if any(fnmatch.fnmatch(rel, e.replace("**", "*")) for e in excludes):
            continue
        dst = os.path.join("target/kotlin-in", rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.abspath(os.path.join(root, f)), dst)
PY
