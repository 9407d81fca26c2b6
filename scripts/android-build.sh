#!/usr/bin/env bash
# Build step for a plain Maven build (called by pom.xml): unpacks the aar dependencies, puts their
# classes on the class path, makes R and the resource apk with Debian's aapt, and makes the
# stand-in servers' certificate for the https host names.
set -e
target=$1; base=$2; frameworkres=$3
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { mkdir -p "$aars/$1"; (cd "$aars/$1" && jar xf "$target/aars/$1.aar"); }
# Robolectric's own aars only add classes to the tests.
for a in monitor espresso-idling-resource; do
  unpack $a; (cd "$target/test-classes" && jar xf "$aars/$a/classes.jar")
done
# The app's libraries, each before the libraries it depends on (aapt's first -S wins).
libs="design appcompat-v7 recyclerview-v7 animated-vector-drawable support-vector-drawable support-v4
  play-services-ads play-services-basement stickylistheaders circleindicator android-segmented library swipy"
res=(); pkgs=()
for a in $libs; do
  unpack $a
  (cd "$target/classes" && jar xf "$aars/$a/classes.jar" && for j in "$aars/$a"/libs/*.jar; do
    [ -f "$j" ] && jar xf "$j"; done; rm -rf META-INF)
  [ -d "$aars/$a/res" ] && res+=(-S "$aars/$a/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$aars/$a/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$frameworkres" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" -A "$base/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -S "$base/src/main/res" "${res[@]}"
if [ ! -f "$target/stand-in.p12" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext SAN=dns:public-api.wordpress.com,dns:portal.example,dns:graph.facebook.com \
    -keystore "$target/stand-in.p12" -storetype PKCS12 -storepass standin -keypass standin
fi
