#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. copies src/main/java and stubs/ less the paths in build-excluded.txt to the compiled source tree;
#  2. unzips the AARs that maven-dependency-plugin copied (classes and libs/*.jar onto the class path);
#  3. merges the libraries' manifest entries into the app's manifest (build/merge-manifest.py), and makes
#     R for de.shz and every library package with Debian's aapt, and the resource apk;
#  4. tells Robolectric where the manifest and resources are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
SRC=$T/generated-sources/filtered
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$SRC" && mkdir -p "$SRC" "$T/classes" "$T/test-classes"
python3 - "$SRC" <<'EOF'
import os, shutil, sys
dst = sys.argv[1]
excluded = []
listed = os.environ.get("BUILD_EXCLUDED", "build-excluded.txt")
if os.path.exists(listed):
    for line in open(listed, encoding="utf-8"):
        line = line.strip()
        if line and not line.startswith("#"):
            excluded.append(line.split()[0].rstrip(":"))
def out(path):
    return any(path == e or path.startswith(e.rstrip("/") + "/") for e in excluded)
for root in ("src/main/java", "stubs"):
    for d, _, files in os.walk(root):
        for f in files:
            p = os.path.join(d, f)
            if (f.endswith(".java") or f.endswith(".kt")) and not out(p):
                q = os.path.join(dst, os.path.relpath(p, root))
                os.makedirs(os.path.dirname(q), exist_ok=True)
                shutil.copyfile(p, q)
EOF

# 2. AARs
unpack() { # $1 aar dir, $2 classes dir, $3 unpacked dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$3/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/MANIFEST.MF'; done
    touch "$dir/.done"
  done
}
unpack $T/aars/main $T/classes $T/aar
mkdir -p $T/aar-test
for aar in $T/aars/test/*.aar; do # test-only AARs (androidx.test:monitor, ...)
  [ -e "$aar" ] || continue
  [ -e "$T/aars/main/$(basename "$aar")" ] || cp -u "$aar" $T/aar-test/
done
unpack $T/aar-test $T/test-classes $T/aar

# 3. resources: aapt 1 rejects some forms of newer AAR resources; rewrite them in the build's copy.
python3 - $T/aars/main $T/aar $T/aar-res <<'EOF'
import os, re, sys, shutil
aars, unpacked, out = sys.argv[1:4]
shutil.rmtree(out, ignore_errors=True)
ids, dirs, pkgs = set(), [], []
for aar in sorted(os.listdir(aars)):
    name = aar[:-4]
    base = os.path.join(unpacked, name)
    rtxt = os.path.join(base, "R.txt")
    man = open(os.path.join(base, "AndroidManifest.xml"), encoding="utf-8").read()
    pkg = re.search(r'package="([^"]+)"', man).group(1)
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        pkgs.append(pkg)
    res = os.path.join(base, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dst = os.path.join(out, name)
    shutil.copytree(res, dst)
    dirs.append(dst)
    for d, _, files in os.walk(dst):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', t)
            t = re.sub(r'<dimen name="[^"]+">[-0-9.]+%</dimen>', '', t)
            ids.update(re.findall(r'@id/([A-Za-z0-9_]+)', t))
            if t != s:
                open(p, "w", encoding="utf-8").write(t)
os.makedirs(os.path.join(out, "_ids", "values"))
with open(os.path.join(out, "_ids", "values", "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")
dirs.insert(0, os.path.join(out, "_ids"))
open(os.path.join(out, "dirs.txt"), "w").write("\n".join(dirs) + "\n")
open(os.path.join(out, "packages.txt"), "w").write(":".join(sorted(set(pkgs) | {"tv.calbeto.android.play"})))
EOF
python3 build/merge-manifest.py src/main/AndroidManifest.xml $T/aars/main $T/aar $T/AndroidManifest.xml
rm -rf "$GEN" && mkdir -p "$GEN"
args=()
while read -r d; do args+=(-S "$d"); done < $T/aar-res/dirs.txt
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $T/AndroidManifest.xml -S src/main/res "${args[@]}" -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$(cat $T/aar-res/packages.txt)" -F $T/resources.ap_

# 4. Robolectric
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=de.shz
EOF
