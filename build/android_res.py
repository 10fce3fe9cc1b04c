#!/usr/bin/env python3
"""Android resources for the Maven build (generate-sources).

Unpacks the library aars that maven-dependency-plugin copied into target/aars (classes into
target/classes, test aars into target/test-classes), compiles the app's and every library's res/
with Debian's aapt into target/resources.ap_, writes R for the app package and for every library
package, and writes the config that Robolectric's binary resource mode reads.
Usage: android_res.py <local maven repository>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = "org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar"
APP_PACKAGE = "com.rallalia.beautiful.video"


def unpack(kind, classes_dir):
    """Unzips each aar once; its classes.jar and libs/*.jar go into classes_dir."""
    libs = []
    src = os.path.join(TARGET, "aars", kind)
    for name in sorted(os.listdir(src)):
        aar = os.path.join(src, name)
        out = os.path.join(TARGET, "aar", kind, name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libdir = os.path.join(out, "libs")
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir, [n for n in z.namelist()
                                                   if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        libs.append(out)
    return libs


def rewrite_values(text, macros):
    """aapt2-only syntax that aapt v1 rejects."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"[^>]*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                line = line[:a.start()] + '<attr name="%s"/>' % a.group(1) + line[a.end():]
            lines.append(line)
        return "\n".join(lines)

    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    return inline_macros(text, macros)


def inline_macros(text, macros):
    return re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)


def copy_res(lib):
    """A copy of the library's res/ that aapt v1 accepts, or None."""
    res = os.path.join(lib, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    out = os.path.join(TARGET, "aar-res", os.path.relpath(lib, os.path.join(TARGET, "aar")))
    if os.path.isdir(out):
        return out
    macros = {}
    for dirpath, _, files in os.walk(res):
        for f in files:
            if f.endswith(".xml") and os.path.basename(dirpath).startswith("values"):
                with open(os.path.join(dirpath, f), encoding="utf-8") as fh:
                    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', fh.read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for dirpath, _, files in os.walk(res):
        rel = os.path.relpath(dirpath, res)
        os.makedirs(os.path.join(out, rel), exist_ok=True)
        for f in files:
            src, dst = os.path.join(dirpath, f), os.path.join(out, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding="utf-8") as fh:
                text = fh.read()
            if os.path.basename(dirpath).startswith("values"):
                text = rewrite_values(text, macros)
            else:
                text = inline_macros(re.sub(r'"@id/', '"@+id/', text), macros)
            with open(dst, "w", encoding="utf-8") as fh:
                fh.write(text)
    return out


def android_names_used(res_dirs):
    """(type, name) of every android: resource that the resources name."""
    used = set()
    for res in res_dirs:
        for dirpath, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                with open(os.path.join(dirpath, f), encoding="utf-8") as fh:
                    text = fh.read()
                used |= set(re.findall(r"@android:(\w+)/([\w.]+)", text))
                used |= {("attr", n) for n in re.findall(r"\?android:(?:attr/)?([\w.]+)", text)}
                used |= {("attr", n) for n in re.findall(r'name="android:([\w.]+)"', text)}
                used |= {("attr", n) for n in re.findall(r"\bandroid:(\w+)=", text)}
    return used


def framework_extra(used, m2):
    """A package 0x01 beside API 29's framework declaring the newer names the libraries use."""
    out = os.path.join(TARGET, "framework-extra.apk")
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    have = set(re.findall(r"spec resource 0x\w+ android:(\w+)/([\w.]+):", dump))
    missing = sorted(used - have)
    ids = {}
    for kind in sorted({k for k, _ in missing}):
        javap = subprocess.run(["javap", "-constants", "-classpath", os.path.join(m2, ANDROID_ALL),
                                "android.R$" + kind], capture_output=True, text=True).stdout
        for name, value in re.findall(r"int (\w+) = (-?\d+);", javap):
            ids[(kind, name)] = int(value)
    defs = {"attr": '<attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
            "color": '<color name="%s">#ff000000</color>', "dimen": '<dimen name="%s">0dp</dimen>',
            "style": '<style name="%s"/>', "string": '<string name="%s"></string>',
            "drawable": '<drawable name="%s">#00000000</drawable>', "id": '<item type="id" name="%s"/>',
            "integer": '<integer name="%s">0</integer>', "bool": '<bool name="%s">false</bool>'}
    body = []
    for kind, name in missing:
        key = (kind, name.replace(".", "_"))
        if key in ids and kind in defs:
            body.append(defs[kind] % name)
            body.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[key]))
    src = os.path.join(TARGET, "framework-extra")
    shutil.rmtree(src, ignore_errors=True)
    os.makedirs(os.path.join(src, "res", "values"))
    with open(os.path.join(src, "AndroidManifest.xml"), "w") as fh:
        fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(src, "res", "values", "public.xml"), "w") as fh:
        fh.write("<resources>\n%s\n</resources>\n" % "\n".join(body))
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(src, "AndroidManifest.xml"),
                    "-S", os.path.join(src, "res"), "-F", out], check=True, stdout=subprocess.DEVNULL)
    return out


def read_symbols(path):
    """R.txt lines as (java type, res type, name, value)."""
    with open(path) as fh:
        return [tuple(line.rstrip("\n").split(" ", 3)) for line in fh if line.strip()]


def write_r(package, symbols, values, final):
    by_type = {}
    for jtype, rtype, name, _ in symbols:
        if (rtype, name) in values:
            by_type.setdefault(rtype, {})[name] = (jtype, values[(rtype, name)])
    if "xml" in by_type and package == APP_PACKAGE:
        by_type["navigation"] = dict(by_type["xml"])  # aapt v1 has no navigation type
    mod = "public static final " if final else "public static "
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, (jtype, value) in sorted(by_type[rtype].items()):
            if jtype == "int[]":
                value = "new int[] " + value
            lines.append("    %s%s %s = %s;" % (mod, jtype, name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(TARGET, "generated-sources", "r", *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as fh:
        fh.write("\n".join(lines) + "\n")


def main():
    m2 = sys.argv[1]
    libs = unpack("main", os.path.join(TARGET, "classes"))
    unpack("test", os.path.join(TARGET, "test-classes"))
    lib_res = [r for r in (copy_res(lib) for lib in libs) if r]
    app_res = os.path.join(ROOT, "src", "main", "res")
    extra = framework_extra(android_names_used([app_res] + lib_res), m2)
    gen = os.path.join(TARGET, "aapt-gen")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--no-crunch", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-I", extra, "-F", os.path.join(TARGET, "resources.ap_"),
           "-m", "-J", gen, "--output-text-symbols", gen, "-A", os.path.join(ROOT, "src", "main", "assets"),
           "-S", app_res]
    for res in lib_res:
        cmd += ["-S", res]
    result = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in result.stderr.splitlines() if "entry count inconsistent" not in l
              and "Package not found for resource" not in l and "warning" not in l.lower()]
    if result.returncode != 0:
        sys.stderr.write("\n".join(errors) + "\n")
        sys.exit(result.returncode)
    app_symbols = read_symbols(os.path.join(gen, "R.txt"))
    values = {(r, n): v for _, r, n, v in app_symbols}
    shutil.rmtree(os.path.join(TARGET, "generated-sources", "r"), ignore_errors=True)
    write_r(APP_PACKAGE, app_symbols, values, True)
    packages = {}
    for lib in libs:
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.isfile(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        with open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        packages.setdefault(package, []).extend(read_symbols(rtxt))
    for package, symbols in packages.items():
        if package != APP_PACKAGE:
            write_r(package, symbols, values, False)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as fh:
        fh.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        fh.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src", "main", "assets"))
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        fh.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
