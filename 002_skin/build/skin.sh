#!/bin/bash
# Builds the skin pack: target/skin.apk, package com.valletix.skin, with the ids of its R.java kept.
# Its colours are type 0x01, which aapt v1 keeps for attrs, so this pack is linked by Debian's aapt2
# (package aapt) with --stable-ids. The app's build copies it into its assets.
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
fw=$1
t=$here/target
rm -rf "$t" && mkdir -p "$t"
python3 - "$here" > "$t/ids.txt" <<'PY'
import re, sys
kind = None
for line in open(sys.argv[1] + '/src/main/java/com/valletix/skin/R.java', encoding='utf-8'):
    m = re.search(r'public static final class ([a-z]+) \{', line)
    if m:
        kind = m.group(1)
    m = re.search(r'public static (?:final )?int ([A-Za-z0-9_]+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m:
        print(f'com.valletix.skin:{kind}/{m.group(1)} = 0x{int(m.group(2), 0):08x}')
PY
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.valletix.skin" />' > "$t/AndroidManifest.xml"
aapt2 compile --dir "$here/src/main/res" -o "$t/res.zip"
aapt2 link -I "$fw" --manifest "$t/AndroidManifest.xml" --stable-ids "$t/ids.txt" -o "$t/skin.apk" "$t/res.zip"
