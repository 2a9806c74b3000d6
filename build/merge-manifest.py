"""Merges the libraries' manifest entries (permissions, providers, services, receivers, activities,
meta-data) into the app's manifest, as Android's manifest merger does. A library's @bool and @integer
references are written as their default values (aapt 1 does not resolve them from overlays).
Usage: merge-manifest.py <app manifest> <dir of AARs> <dir of unpacked AARs> <out>"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

manifest, aars, unpacked, out = sys.argv[1:5]
A = "{http://schemas.android.com/apk/res/android}"
TOOLS = "{http://schemas.android.com/tools}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", TOOLS[1:-1])
root = ET.parse(manifest).getroot()
app = root.find("application")
# Entries the app marks tools:node="remove" keep the libraries' entries of that name out.
removed = {(e.tag, e.get(A + "name")) for e in list(app) if e.get(TOOLS + "node") == "remove"}
for e in [e for e in list(app) if (e.tag, e.get(A + "name")) in removed]:
    app.remove(e)
seen = {(e.tag, e.get(A + "name")): e for e in list(root) + list(app)}
for aar in sorted(os.listdir(aars)):
    text = open(os.path.join(unpacked, aar[:-4], "AndroidManifest.xml"), encoding="utf-8").read()
    values = {}
    for f in glob.glob(os.path.join(unpacked, aar[:-4], "res", "values", "*.xml")):
        for kind, name, value in re.findall(r'<(bool|integer) name="([^"]+)">([^<]*)<', open(f, encoding="utf-8").read()):
            values["@%s/%s" % (kind, name)] = value.strip()
    text = re.sub(r'"(@(?:bool|integer)/[A-Za-z0-9_]+)"', lambda m: '"%s"' % values.get(m.group(1), m.group(1)), text)
    lib = ET.fromstring(text.replace("${applicationId}", root.get("package")))
    entries = [(root, e) for e in lib if e.tag == "uses-permission"]
    if lib.find("application") is not None:
        entries += [(app, e) for e in lib.find("application")
                    if e.tag in ("activity", "activity-alias", "service", "receiver", "provider", "meta-data")]
    for parent, e in entries:
        if e.get(TOOLS + "node") == "remove" or (e.tag, e.get(A + "name")) in removed:
            continue
        for key in [k for k in e.attrib if k.startswith(TOOLS)]:
            del e.attrib[key]
        key = (e.tag, e.get(A + "name"))
        if key in seen:
            have = {(c.tag, c.get(A + "name")) for c in seen[key]}
            seen[key].extend(c for c in e if (c.tag, c.get(A + "name")) not in have)
        else:
            seen[key] = e
            parent.append(e)
ET.ElementTree(root).write(out, encoding="utf-8", xml_declaration=True)
