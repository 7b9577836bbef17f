#!/usr/bin/env python3
"""The Android part of the build, run by Maven at generate-sources (see pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes.jar and
   libs/*.jar go into target/classes (target/test-classes for test-only AARs), their res/ into
   target/aar-res with the syntax that aapt 10 doesn't read rewritten.
2. Links src/main/res with every library's res through Debian's aapt, which writes the app's R,
   R.txt and the resource package (target/app.ap_) that Robolectric loads.
3. Writes each library's R from the names in its own R.txt with the values of the app's R.txt.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(ROOT, "target")
PKG = "com.currency.exchange.widgetscrypto"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_DIR = os.path.join(T, "generated-sources", "r")  # the pom's r.dir
LSTAR = "0x0101056d"


def extract_jar(data, dest):
    with zipfile.ZipFile(data) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir() or name.upper().startswith("META-INF/") and name.upper().endswith((".SF", ".RSA", ".DSA", "MANIFEST.MF")):
                continue
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            content = z.read(info)
            if name.startswith("META-INF/services/") and os.path.exists(path):
                old = open(path, "rb").read()
                lines = old.splitlines() + [l for l in content.splitlines() if l not in old.splitlines()]
                content = b"\n".join(lines) + b"\n"
            with open(path, "wb") as f:
                f.write(content)


def api_level(folder):
    m = re.search(r"-v(\d+)(?:$|-)", folder)
    return int(m.group(1)) if m else 0


def fix_values(text, macros):
    text = re.sub(r"<id name=(\"[^\"]*\")\s*/>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"<id name=(\"[^\"]*\")>\s*</id>", r'<item type="id" name=\1/>', text)
    text = re.sub(r"(<attr name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", r"<attr \1", text)
    text = re.sub(r"<dimen name=(\"[^\"]*\")>([-0-9.]+%p?)</dimen>",
                  r'<item type="dimen" format="fraction" name=\1>\2</item>', text)
    text = re.sub(r"\s*<macro name=\"[^\"]*\">[^<]*</macro>", "", text)
    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
    return text


def copy_res(src, dest, macros):
    for folder in os.listdir(src):
        if api_level(folder) > 29:
            continue
        for fn in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, fn), os.path.join(dest, folder, fn)
            os.makedirs(os.path.dirname(d), exist_ok=True)
            if fn.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                if folder.startswith("values"):
                    text = fix_values(text, macros)
                else:
                    text = text.replace("@id/", "@+id/")
                    text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
                    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
                open(d, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, d)


def unpack(aar, out_classes, res_root, unpacked):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(unpacked, name)
    stamp = os.path.join(dest, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar) and os.path.exists(os.path.join(out_classes, ".unpacked")):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
        if os.path.exists(jar):
            extract_jar(jar, out_classes)
    open(stamp, "w").close()
    return dest


def main():
    unpacked = os.path.join(T, "aar-unpacked")
    res_root = os.path.join(T, "aar-res")
    classes, test_classes = os.path.join(T, "classes"), os.path.join(T, "test-classes")
    for d in (classes, test_classes, unpacked):
        os.makedirs(d, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(T, "aars", "main", "*.aar")))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, "aars", "all", "*.aar"))) if os.path.basename(a) not in names]
    libs = [unpack(a, classes, res_root, unpacked) for a in main_aars]
    for a in test_aars:
        unpack(a, test_classes, res_root, unpacked)
    open(os.path.join(classes, ".unpacked"), "w").close()
    open(os.path.join(test_classes, ".unpacked"), "w").close()

    # The macros of Material's values, inlined where they are used.
    macros = {}
    for lib in libs:
        for values in glob.glob(os.path.join(lib, "res", "values*", "*.xml")):
            for m in re.finditer(r"<macro name=\"([^\"]+)\">([^<]*)</macro>", open(values, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, assets = [], os.path.join(T, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    if os.path.isdir(os.path.join(ROOT, "src", "main", "assets")):
        shutil.copytree(os.path.join(ROOT, "src", "main", "assets"), assets, dirs_exist_ok=True)
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")) and os.listdir(os.path.join(lib, "res")):
            dest = os.path.join(res_root, os.path.basename(lib))
            copy_res(os.path.join(lib, "res"), dest, macros)
            res_dirs.append(dest)
        if os.path.isdir(os.path.join(lib, "assets")):
            shutil.copytree(os.path.join(lib, "assets"), assets, dirs_exist_ok=True)

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    rtxt = os.path.join(T, "rtxt")
    os.makedirs(rtxt, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", R_DIR, "--output-text-symbols", rtxt, "-F", os.path.join(T, "app.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr[-6000:])

    app = read_rtxt(os.path.join(rtxt, "R.txt"))
    app_r = os.path.join(R_DIR, *PKG.split("."), "R.java")
    text = open(app_r).read()
    nav = app.get(("xml", "nav_graph"))
    if nav:  # aapt 10 has no res/navigation: the graph is compiled as an XML resource.
        text = text.rstrip().rstrip("}") + (f"    public static final class navigation {{\n"
                                            f"        public static final int nav_graph={nav[1]};\n    }}\n}}\n")
        open(app_r, "w").write(text)

    packages = {}
    for lib in libs:
        manifest, symbols = os.path.join(lib, "AndroidManifest.xml"), os.path.join(lib, "R.txt")
        if not os.path.exists(symbols) or not os.path.getsize(symbols):
            continue
        pkg = re.search(r"package=\"([^\"]+)\"", open(manifest, encoding="utf-8").read()).group(1)
        if pkg != PKG:
            packages.setdefault(pkg, {}).update(read_rtxt(symbols))
    for pkg, names in packages.items():
        write_library_r(pkg, names, app, os.path.basename(pkg) == "androidx.core")

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_resource_apk={os.path.join(T, 'app.ap_')}\n"
                f"android_merged_assets={assets}\n"
                f"android_custom_package={PKG}\n")


def read_rtxt(path):
    """{(type, name): (java type, value)} from an R.txt."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(pkg, names, app, add_lstar):
    by_type = {}
    for (typ, name), (jt, _) in sorted(names.items()):
        value = app.get((typ, name), (jt, None))[1]
        if jt == "int[]":
            if pkg == "androidx.core" and name == "ColorStateListItem" and value is not None:
                value = "{ " + ", ".join(sorted(set(v.strip() for v in value.strip("{} ").split(",") if v.strip()) | {LSTAR},
                                                key=lambda v: int(v, 16))) + " }"
            elif value is None:
                value = "{ }"
        elif value is None:
            value = "-1" if typ == "styleable" else "0"
        by_type.setdefault(typ, []).append((jt, name, value))
    if pkg == "androidx.core":  # lStar's index in the array that now holds it again.
        arr = [v for (t, n, v) in by_type.get("styleable", []) if n == "ColorStateListItem"]
        if arr:
            ids = [v.strip() for v in arr[0].strip("{} ").split(",") if v.strip()]
            fixed = []
            for jt, n, v in by_type["styleable"]:
                if n.startswith("ColorStateListItem_"):
                    attr = n[len("ColorStateListItem_"):]
                    src = app.get(("styleable", n))
                    if attr == "android_lStar":
                        v = str(ids.index(LSTAR))
                    elif src is not None:
                        old = app[("styleable", "ColorStateListItem")][1].strip("{} ").split(",")
                        v = str(ids.index(old[int(src[1])].strip()))
                fixed.append((jt, n, v))
            by_type["styleable"] = fixed
    lines = [f"package {pkg};", "", "public final class R {"]
    for typ, entries in sorted(by_type.items()):
        lines.append(f"    public static final class {typ} {{")
        for jt, name, value in entries:
            lines.append(f"        public static final {jt} {name} = {value};" if jt == "int"
                         else f"        public static final int[] {name} = {value};")
        lines.append("    }")
    lines.append("}")
    path = os.path.join(R_DIR, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


if __name__ == "__main__":
    main()
