#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root: puts the classes of the
# AARs that copy-dependencies left in target/aars into target/classes (the test-only androidx.test
# ones into target/test-classes), makes R and the resource apk with Debian's aapt, and builds
# native-lib with gcc for the JVM that runs Robolectric. $1: the frame server's address prefix,
# $2: that JVM's home (its JNI headers).
set -euo pipefail
top=$PWD
out=$top/target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/native"
res=()
for aar in "$out"/aars/*.aar; do
    dir=$out/aar/$(basename "$aar" .aar)
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    case $(basename "$aar") in
        androidx.test*) classes=$out/test-classes ;;
        *) classes=$out/classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then (cd "$classes" && jar xf "$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/app-resources.apk" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:ru.katso.livebutton
gcc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" -DFRAME_URL="\"$1\"" \
    -o "$out/native/libnative-lib.so" src/main/cpp/native-lib.c
