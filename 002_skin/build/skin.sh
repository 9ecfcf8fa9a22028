#!/bin/bash
# Builds the skin pack: target/skin.apk, package com.valletix.skin, with the ids of its R.java kept
# through a generated public.xml. The app's build copies it into its assets.
set -euo pipefail
here=$(cd "$(dirname "$0")/.." && pwd)
fw=$1
t=$here/target
rm -rf "$t/public-res" && mkdir -p "$t/public-res/values" "$here/src/main/res"
python3 - "$here" > "$t/public-res/values/public.xml" <<'PY'
import os, re, sys
here = sys.argv[1]
res = os.path.join(here, 'src', 'main', 'res')
defined = set()
for d in os.listdir(res):
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        if kind == 'values':
            s = open(os.path.join(res, d, f), encoding='utf-8').read()
            defined |= {(t, n) for t, n in re.findall(r'<(color|drawable|dimen|string)\s+name="([^"]+)"', s)}
        else:
            defined.add((kind, f.split('.')[0]))
kind = None
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for line in open(os.path.join(here, 'src', 'main', 'java', 'com', 'valletix', 'skin', 'R.java'), encoding='utf-8'):
    m = re.search(r'public static final class ([a-z]+) \{', line)
    if m:
        kind = m.group(1)
    m = re.search(r'public static (?:final )?int ([A-Za-z0-9_]+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and (kind, m.group(1)) in defined:
        print(f'  <public type="{kind}" name="{m.group(1)}" id="0x{int(m.group(2), 0):08x}"/>')
print('</resources>')
PY
cat > "$t/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.valletix.skin" />
XML
aapt package -f --auto-add-overlay -M "$t/AndroidManifest.xml" -I "$fw" \
  -S "$t/public-res" -S "$here/src/main/res" -F "$t/skin.apk"
