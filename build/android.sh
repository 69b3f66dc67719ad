#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources):
# unpacks the AARs and apklibs that the dependency plugin copied to target/aars (AAR classes onto the
# class path, apklib sources into target/apklib),
# links the app's and the libraries' res with Debian's aapt (writes com.welbetia.store.R and one R
# per library package, and target/resources.ap_), writes Robolectric's test config, and makes the
# server replacement's TLS key and the trust store that the test JVM uses.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=${1:-target}
rm -rf $T/aar $T/apklib $T/generated-sources/r
mkdir -p $T/aar $T/apklib $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

res=(-S src/main/res)
pkgs=()
package_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar)
    d=$T/aar/$n
    unzip -qo "$a" -d "$d"
    case $n in
        androidx.test*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(package_of "$d/AndroidManifest.xml")")
    fi
done
for a in $T/aars/*.apklib; do
    n=$(basename "$a" .library.apklib)
    d=$T/apklib/${n##*.}
    rm -rf "$d"
    unzip -qo "$a" -d "$d"
    res+=(-S "$d/res")
    pkgs+=("$(package_of "$d/AndroidManifest.xml")")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $T/test-classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
CONF

# the server replacement's key (stubs/server), and a trust store holding its certificate
if [ ! -f $T/server.jks ]; then
    names=$(grep -v '^#' stubs/hosts | awk 'NF>1{for(i=2;i<=NF;i++) printf "dns:%s,", $i}')
    keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=localhost -ext "SAN=${names}dns:localhost,ip:127.0.0.1" \
        -keystore $T/server.jks -storepass changeit -keypass changeit >/dev/null 2>&1
    keytool -exportcert -alias server -keystore $T/server.jks -storepass changeit -file $T/server.crt >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file $T/server.crt -keystore $T/trust.jks -storepass changeit >/dev/null 2>&1
fi
