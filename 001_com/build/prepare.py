#!/usr/bin/env python3
"""Prepares the app module for compiling, run by Maven (exec, generate-sources).

1. target/sources: src/main/java as links, less build/out-of-build.txt and the first commit's
   R.java files (the generated R below stands in for them); target/test-sources: src/test/java likewise.
2. target/aar/<aar>: each AAR of target/aars unpacked; its classes.jar and libs/*.jar go into a
   fresh target/classes, so that they are on the compile and test class path (a test library's
   AAR into target/test-aar-classes, for the tests alone).
3. target/aar-res/<aar>: copies of the AARs' res/, rewritten for Debian's aapt v1.
4. target/public-res/values/public.xml: the ids of the first commit's R.java files, for the names
   that the merged res defines, so that numeric ids keep their values.
5. aapt: target/resources.ap_ and R for the manifest's package; every other R package gets a small
   R whose nested classes extend the full one.
6. The Robolectric test config (manifest, resources apk, assets, package).
"""
import os, re, shutil, subprocess, sys, zipfile, glob

FW = sys.argv[1]
HERE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[2]
ALSO = [a.strip().rstrip('/') for a in (sys.argv[3] if len(sys.argv) > 3 else '').split(',') if a.strip()]
SRC = os.path.join(HERE, 'src', 'main', 'java')
MANIFEST = os.path.join(HERE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(HERE, 'src', 'main', 'res')
APP_ASSETS = os.path.join(HERE, 'src', 'main', 'assets')
SKIN_APK = os.path.join(HERE, '..', '002_skin', 'target', 'skin.apk')


def fresh(path):
    shutil.rmtree(path, ignore_errors=True)
    os.makedirs(path)
    return path


def out_of_build():
    items = []
    for line in open(os.path.join(HERE, 'build', 'out-of-build.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            items.append(line.rstrip('/'))
    return [i for i in items if not any(i == a or i.startswith(a + '/') or a.startswith(i + '/') for a in ALSO)]


def link_sources(src, out, skip):
    out = fresh(out)
    r_packages = set()
    for root, dirs, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            if f == 'R.java' and src == SRC:
                r_packages.add(os.path.dirname(rel).replace(os.sep, '.'))
                continue
            if any(rel == s or rel.startswith(s + '/') for s in skip):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.join(root, f), dst)
    return r_packages


def unpack_aars():
    aar_dir = fresh(os.path.join(T, 'aar'))
    classes = fresh(os.path.join(T, 'classes'))
    fresh(os.path.join(T, 'kotlin-classes'))
    test_classes = fresh(os.path.join(T, 'test-aar-classes'))
    packages = {}
    pom = open(os.path.join(HERE, 'pom.xml'), encoding='utf-8').read()
    wanted = {f'{a}-{v}' for a, v in re.findall(
        r'<artifactId>([^<]+)</artifactId>\s*<version>([^<]+)</version>\s*<type>aar</type>', pom)}
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dst = os.path.join(aar_dir, name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dst)
        if name not in wanted:  # a test library's AAR (Robolectric's androidx.test): test class path only
            with zipfile.ZipFile(os.path.join(dst, 'classes.jar')) as z:
                z.extractall(test_classes)
            continue
        jars = [os.path.join(dst, 'classes.jar')] + glob.glob(os.path.join(dst, 'libs', '*.jar'))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        if not member.endswith('/') and not member.endswith('module-info.class'):
                            path = z.extract(member, classes)
                            if name.startswith(JETIFY) and member.endswith('.class'):
                                jetify(path)
        m = re.search(r'package="([^"]+)"', open(os.path.join(dst, 'AndroidManifest.xml'), encoding='utf-8').read())
        packages[name] = m.group(1)
    return packages


# AARs still built on the support library: their classes are pointed at AndroidX, as Android's
# jetifier does.
JETIFY = ('refresh-layout-kernel-',)
SUPPORT_TO_ANDROIDX = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    (b'android/support/v4/content/', b'androidx/core/content/'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(path):
    """Rewrites the class file's UTF-8 constants (class names and descriptors)."""
    data = open(path, 'rb').read()
    count = int.from_bytes(data[8:10], 'big')
    out, i, n = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            out.append(bytes([1]) + len(text).to_bytes(2, 'big') + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    open(path, 'wb').write(b''.join(out))


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ATTR_FORMAT = re.compile(r'<attr\s+([^>]*?)format="[^"]*"\s*([^>]*?name="android:[^"]+"[^>]*)>')
ATTR_FORMAT2 = re.compile(r'<attr\s+(name="android:[^"]+")\s+format="[^"]*"')
PERCENT_DIMEN = re.compile(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>')


def rewrite_res(packages):
    """Copies each AAR's res/ and makes what aapt2 and API 31+ wrote readable for aapt v1."""
    out = fresh(os.path.join(T, 'aar-res'))
    dirs = []
    for name in packages:
        res = os.path.join(T, 'aar', name, 'res')
        if not os.path.isdir(res):
            continue
        dst = os.path.join(out, name)
        shutil.copytree(res, dst)
        for root, _, files in os.walk(dst):
            kind = os.path.basename(root)
            for f in files:
                if not f.endswith('.xml'):
                    continue
                p = os.path.join(root, f)
                s = open(p, encoding='utf-8').read()
                t = s
                if kind.startswith('values'):
                    t = ID_TAG.sub(r'<item type="id" name="\1"/>', t)
                    t = ATTR_FORMAT.sub(r'<attr \1\2>', t)
                    t = ATTR_FORMAT2.sub(r'<attr \1', t)
                    t = PERCENT_DIMEN.sub(r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
                    t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                else:
                    t = t.replace('"@id/', '"@+id/')
                if t != s:
                    open(p, 'w', encoding='utf-8').write(t)
        dirs.append(dst)
    return dirs


R_FIELD = re.compile(r'public static (?:final )?int ([A-Za-z0-9_]+)\s*=\s*(0x[0-9a-fA-F]+|\d+);')
R_CLASS = re.compile(r'public static final class ([a-z]+) \{')


def first_commit_ids():
    """type -> name -> id, from every R.java of the app's tree (one id space)."""
    ids = {}
    for root, _, files in os.walk(SRC):
        if 'R.java' not in files:
            continue
        kind = None
        for line in open(os.path.join(root, 'R.java'), encoding='utf-8'):
            m = R_CLASS.search(line)
            if m:
                kind = m.group(1)
                continue
            m = R_FIELD.search(line)
            if m and kind and kind != 'styleable':
                ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
    return ids


VALUE_ITEM = re.compile(r'<(string|color|dimen|bool|integer|attr|style|array|string-array|integer-array|'
                        r'plurals|drawable|fraction|item|declare-styleable)\b([^>]*)>')
NAME = re.compile(r'\bname="([^"]+)"')
TYPE = re.compile(r'\btype="([^"]+)"')
PLUS_ID = re.compile(r'"@\+id/([A-Za-z0-9_]+)"')


def defined_names(res_dirs):
    names = {}
    for res in res_dirs:
        for d in os.listdir(res):
            kind = d.split('-')[0]
            path = os.path.join(res, d)
            for f in os.listdir(path):
                p = os.path.join(path, f)
                if kind == 'values':
                    s = open(p, encoding='utf-8').read()
                    s = re.sub(r'<declare-styleable.*?</declare-styleable>', '', s, flags=re.S)
                    for m in VALUE_ITEM.finditer(s):
                        tag, attrs = m.group(1), m.group(2)
                        n = NAME.search(attrs)
                        if not n:
                            continue
                        t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                        if tag == 'item':
                            ty = TYPE.search(attrs)
                            if not ty:
                                continue
                            t = ty.group(1)
                        names.setdefault(t, set()).add(n.group(1).replace('.', '_').replace(':', '_'))
                else:
                    names.setdefault(kind, set()).add(f.split('.')[0])
                    if f.endswith('.xml'):
                        s = open(p, encoding='utf-8', errors='replace').read()
                        for m in PLUS_ID.finditer(s):
                            names.setdefault('id', set()).add(m.group(1))
    return names


# aapt v1 needs attr as the first type (0x01); the first commit's ids put anim, animator and attr
# at 0x01, 0x02 and 0x04, so these three types take new ids.
UNPINNED = {'anim', 'animator', 'attr'}


def write_public(res_dirs):
    ids = first_commit_ids()
    names = defined_names(res_dirs)
    out = fresh(os.path.join(T, 'public-res', 'values'))
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for kind in sorted(ids):
        if kind in UNPINNED:
            continue
        for name, value in sorted(ids[kind].items(), key=lambda kv: kv[1]):
            if name in names.get(kind, ()):
                if kind == 'id':  # aapt v1 checks public ids before it reads the layouts' @+id
                    lines.append(f'  <item type="id" name="{name}"/>')
                lines.append(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>')
    lines.append('</resources>')
    open(os.path.join(out, 'public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
    return os.path.dirname(out)


def assets():
    out = fresh(os.path.join(T, 'assets'))
    if os.path.isdir(APP_ASSETS):
        shutil.copytree(APP_ASSETS, out, dirs_exist_ok=True)
    if os.path.isfile(SKIN_APK):
        shutil.copy(SKIN_APK, os.path.join(out, 'skin.apk'))
    return out


def aapt(res_dirs, assets_dir):
    gen = fresh(os.path.join(T, 'generated-sources', 'r'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', MANIFEST, '-I', FW, '-J', gen, '-F', os.path.join(T, 'resources.ap_')]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.run(cmd, check=True)
    # aapt v1 refuses asset names that are not ASCII (the app's sounds have Chinese names): the assets go in after it
    with zipfile.ZipFile(os.path.join(T, 'resources.ap_'), 'a') as apk:
        for root, _, files in os.walk(assets_dir):
            for f in sorted(files):
                path = os.path.join(root, f)
                apk.write(path, 'assets/' + os.path.relpath(path, assets_dir).replace(os.sep, '/'), zipfile.ZIP_STORED)
    return gen


def small_rs(gen, app_package, packages):
    """R for each other package: nested classes that extend the app's full ones."""
    full = os.path.join(gen, *app_package.split('.'), 'R.java')
    s = open(full, encoding='utf-8').read()
    s = s.replace('public static final class', 'public static class')
    open(full, 'w', encoding='utf-8').write(s)
    kinds = R_CLASS.findall(s.replace('public static class', 'public static final class'))
    for pkg in sorted(packages - {app_package}):
        body = ''.join(f'  public static class {k} extends {app_package}.R.{k} {{}}\n' for k in kinds)
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write(
            f'package {pkg};\n\n/** Generated by build/prepare.py. */\npublic final class R {{\n{body}}}\n')


def code_r_packages():
    """Packages that the code imports an R from."""
    found = set()
    imp = re.compile(r'^import ([A-Za-z0-9_.]+)\.R(?:\.[a-z]+)?;?\s*$', re.M)
    for root, _, files in os.walk(SRC):
        for f in files:
            if f.endswith(('.kt', '.java')):
                found.update(imp.findall(open(os.path.join(root, f), encoding='utf-8', errors='replace').read()))
    return found


def test_config(assets_dir, app_package):
    out = fresh(os.path.join(T, 'test-config', 'com', 'android', 'tools'))
    open(os.path.join(out, 'test_config.properties'), 'w').write(
        f'android_merged_manifest={MANIFEST}\n'
        f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
        f'android_merged_assets={assets_dir}\n'
        f'android_custom_package={app_package}\n')


def main():
    skip = out_of_build()
    r_packages = link_sources(SRC, os.path.join(T, 'sources'), [i for i in skip if not i.startswith('test/')])
    link_sources(os.path.join(HERE, 'src', 'test', 'java'), os.path.join(T, 'test-sources'),
                 [i[len('test/'):] for i in skip if i.startswith('test/')])
    packages = unpack_aars()
    res_dirs = ([APP_RES] if os.path.isdir(APP_RES) else []) + rewrite_res(packages)
    res_dirs.insert(0, write_public(res_dirs))
    assets_dir = assets()
    gen = aapt(res_dirs, assets_dir)
    app_package = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    small_rs(gen, app_package, r_packages | code_r_packages() | set(packages.values()))
    test_config(assets_dir, app_package)


if __name__ == '__main__':
    main()
