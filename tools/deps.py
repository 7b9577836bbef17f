#!/usr/bin/env python3
"""Writes the flat dependency list into pom.xml between the DEPS markers.

Gradle-published POMs name AAR dependencies without a type and Kotlin-multiplatform roots hold
only metadata, so Maven can't follow them. This resolves the roots below once with
`mvn dependency:tree`, aligns versions the way Gradle would (ranges to a served version, one
version per AndroidX group), reads each POM's packaging and lists every artifact explicitly.
Run from the project root: python3 tools/deps.py
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
ROOTS = """
androidx.core:core-ktx:1.16.0 androidx.appcompat:appcompat:1.7.1
com.google.android.material:material:1.12.0 androidx.fragment:fragment-ktx:1.8.9
androidx.navigation:navigation-fragment-ktx:2.9.5 androidx.navigation:navigation-ui-ktx:2.9.5
androidx.constraintlayout:constraintlayout:2.2.1 androidx.recyclerview:recyclerview:1.4.0
androidx.cardview:cardview:1.0.0 androidx.lifecycle:lifecycle-viewmodel-ktx:2.9.4
androidx.lifecycle:lifecycle-runtime-ktx:2.9.4 androidx.room:room-runtime:2.6.1 androidx.room:room-ktx:2.6.1
androidx.sqlite:sqlite-framework:2.4.0 androidx.work:work-runtime-ktx:2.9.1
androidx.activity:activity-ktx:1.10.1 androidx.activity:activity-compose:1.10.1 androidx.window:window:1.3.0
androidx.viewpager:viewpager:1.1.0 androidx.drawerlayout:drawerlayout:1.2.0
androidx.media3:media3-exoplayer:1.5.1 androidx.media3:media3-ui:1.5.1
androidx.compose.ui:ui-android:1.9.4 androidx.compose.foundation:foundation-android:1.9.4
androidx.compose.material3:material3-android:1.4.0 androidx.compose.material:material-icons-core-android:1.7.8
androidx.constraintlayout:constraintlayout-compose-android:1.1.1
io.insert-koin:koin-android:4.1.1 io.insert-koin:koin-androidx-compose:4.1.1 io.insert-koin:koin-annotations-jvm:2.1.0
com.google.code.gson:gson:2.13.1 io.coil-kt:coil-compose:2.7.0 com.github.skydoves:balloon:1.6.12
com.google.accompanist:accompanist-permissions:0.37.3 com.google.firebase:firebase-messaging:24.1.0
com.google.firebase:firebase-analytics:22.1.0 com.appsflyer:af-android-sdk:6.13.0
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.10.2 com.squareup.retrofit2:retrofit:2.11.0
com.squareup.retrofit2:converter-gson:2.11.0 com.squareup.okhttp3:okhttp:4.12.0
androidx.datastore:datastore-preferences:1.1.1
""".split()
TEST_ROOTS = """
org.robolectric:robolectric:4.18.1 junit:junit:4.13.2 androidx.test:monitor:1.8.0 androidx.test:core:1.7.0
androidx.test.ext:junit:1.3.0 androidx.work:work-testing:2.9.1
""".split()
# One version a group (Gradle aligns these groups); an artifact not served at it keeps its own.
GROUPS = {"androidx.compose.ui": "1.9.4", "androidx.compose.foundation": "1.9.4",
          "androidx.compose.runtime": "1.9.4", "androidx.compose.animation": "1.9.4",
          "androidx.lifecycle": "2.9.4", "androidx.activity": "1.10.1", "androidx.fragment": "1.8.9",
          "androidx.navigation": "2.9.5", "androidx.room": "2.6.1", "androidx.work": "2.9.1",
          "androidx.media3": "1.5.1", "androidx.sqlite": "2.4.0", "org.jetbrains.kotlinx": "1.10.2",
          "org.jetbrains.kotlin": "2.2.21", "io.insert-koin": "4.1.1"}
DROP_GROUPS = ("org.jetbrains.compose", "org.jetbrains.androidx", "org.jetbrains.skiko")
PROVIDED = {"com.google.android:android", "org.robolectric:android-all"}


def vkey(v):
    return [(int(x), "") if x.isdigit() else (-1, x) for x in re.split(r"[.-]", v)]


def served(g, a):
    d = os.path.join(M2, *g.split("."), a)
    for name in ("maven-metadata-central.xml",):
        p = os.path.join(d, name)
        if os.path.exists(p):
            return [v.text for v in ET.parse(p).getroot().iter("version")]
    return []


def choose(g, a, want):
    vs = [v for v in served(g, a) if not re.search(r"alpha|beta|rc|dev", v)]
    target = GROUPS.get(g)
    if target and target in vs:
        return target
    up = [v for v in vs if vkey(v) >= vkey(want)]
    return min(up, key=vkey) if up else (max(vs, key=vkey) if vs else want)


def pom_xml(roots, managed, test_roots=()):
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>"
                   for g, a, v in (r.split(":") for r in roots))
    deps += "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><scope>test</scope></dependency>"
                    for g, a, v in (r.split(":") for r in test_roots))
    mg = "".join(f"<dependency><groupId>{k.split(':')[0]}</groupId><artifactId>{k.split(':')[1]}</artifactId><version>{v}</version><type>{t}</type></dependency>"
                 for k, v in sorted(managed.items()) for t in ("jar", "aar"))
    return (f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
            f'<artifactId>roots</artifactId><version>1</version><dependencyManagement><dependencies>{mg}</dependencies>'
            f'</dependencyManagement><dependencies>{deps}</dependencies></project>')


def resolve(roots, test_roots, work):
    managed = {f"{g}:{a}": v for g, a, v in (r.split(":") for r in roots + test_roots)}
    os.makedirs(work, exist_ok=True)
    for _ in range(200):
        with open(os.path.join(work, "pom.xml"), "w") as f:
            f.write(pom_xml(roots, managed, test_roots))
        out = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.7.1:tree", "-DoutputFile=tree.txt"], cwd=work,
                             capture_output=True, text=True).stdout
        m = re.search(r"No versions available for ([^:\s]+):([^:\s]+):\w+:\[([^\],]+)", out) or \
            re.search(r"Failed to read artifact descriptor for ([^:\s]+):([^:\s]+):\w+:(\S+)", out) or \
            re.search(r"Could not find artifact ([^:\s]+):([^:\s]+):pom:(\S+)", out)
        c = re.search(r"Could not resolve version conflict among \[.*?-> ([^:\s]+):([^:\s]+):\w+:\[([^\],]+)", out)
        if c and not m:
            m = c
        if not m:
            if "BUILD FAILURE" in out or "[ERROR]" in out:
                sys.exit(out[-3000:])
            return managed, open(os.path.join(work, "tree.txt")).read()
        g, a, v = m.groups()
        new = choose(g, a, v)
        key = f"{g}:{a}"
        print(f"manage {key} {v} -> {new}", file=sys.stderr)
        if managed.get(key) == new:
            sys.exit(out[-3000:])
        managed[key] = new
    sys.exit("no convergence")


def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")


def pom_info(g, a, v):
    """(packaging, [(g, a, version wanted, scope)]) from a POM in the local repository."""
    ns = "{http://maven.apache.org/POM/4.0.0}"
    try:
        root = ET.parse(pom_path(g, a, v)).getroot()
    except (OSError, ET.ParseError):
        return "jar", []
    pk = root.find(ns + "packaging")
    deps = []
    for d in root.findall(f"{ns}dependencies/{ns}dependency"):
        dv = (d.findtext(ns + "version") or "").strip("[]() ").split(",")[0]
        deps.append((d.findtext(ns + "groupId"), d.findtext(ns + "artifactId"), dv,
                     d.findtext(ns + "scope") or "compile", d.findtext(ns + "optional") == "true"))
    return (pk.text if pk is not None else "jar"), deps


def parse_tree(text):
    found = {}
    for line in text.splitlines()[1:]:
        parts = re.sub(r"^[|+\\\- ]*", "", line).split(" ")[0].split(":")
        if len(parts) >= 5:
            g, a, t, v, sc = parts[0], parts[1], parts[2], parts[-2], parts[-1]
            found.setdefault(f"{g}:{a}", (v, sc))
    return found


def main():
    work = "/tmp/deps-work"
    managed = {}
    for _ in range(30):
        roots = ROOTS
        m2, tree = resolve(roots, TEST_ROOTS, work) if not managed else resolve_with(roots, managed, work)
        managed.update(m2)
        found = parse_tree(tree)
        bump = {}
        for ga, (v, sc) in found.items():
            g, a = ga.split(":")
            for dg, da, dv, dsc, opt in pom_info(g, a, v)[1]:
                key = f"{dg}:{da}"
                if key in found and dv and not opt and dsc in ("compile", "runtime") and vkey(dv) > vkey(found[key][0]):
                    new = choose(dg, da, dv)
                    if vkey(new) > vkey(found[key][0]) and vkey(new) > vkey(bump.get(key, "0")):
                        bump[key] = new
            if g in GROUPS and v != GROUPS[g] and GROUPS[g] in served(g, a) and vkey(GROUPS[g]) > vkey(v):
                bump[ga] = GROUPS[g]
        if not bump:
            break
        for k, v in bump.items():
            print(f"bump {k} -> {v}", file=sys.stderr)
        managed.update(bump)
    return found


def resolve_with(roots, managed, work):
    global_m = dict(managed)
    for _ in range(200):
        with open(os.path.join(work, "pom.xml"), "w") as f:
            f.write(pom_xml(roots, global_m, TEST_ROOTS))
        out = subprocess.run(["mvn", "-B", "-q", "org.apache.maven.plugins:maven-dependency-plugin:3.7.1:tree", "-DoutputFile=tree.txt"], cwd=work,
                             capture_output=True, text=True).stdout
        m = re.search(r"No versions available for ([^:\s]+):([^:\s]+):\w+:\[([^\],]+)", out) or \
            re.search(r"Failed to read artifact descriptor for ([^:\s]+):([^:\s]+):\w+:(\S+)", out)
        c = re.search(r"Could not resolve version conflict among \[.*?-> ([^:\s]+):([^:\s]+):\w+:\[([^\],]+)", out)
        if c and not m:
            m = c
        if not m:
            if "[ERROR]" in out:
                sys.exit(out[-3000:])
            return global_m, open(os.path.join(work, "tree.txt")).read()
        g, a, v = m.groups()
        new = choose(g, a, v)
        if global_m.get(f"{g}:{a}") == new:
            sys.exit(out[-3000:])
        global_m[f"{g}:{a}"] = new
    sys.exit("no convergence")


FORCE = {"androidx.databinding:viewbinding": "8.8.2", "org.jetbrains.kotlin:kotlin-stdlib": "2.2.21", "org.robolectric:nativeruntime-dist-compat": "1.0.19"}
DROP = {"org.jetbrains.kotlin:kotlin-stdlib-jdk7", "org.jetbrains.kotlin:kotlin-stdlib-jdk8",
        "org.jetbrains.kotlin:kotlin-stdlib-common", "com.google.guava:listenablefuture"}


# Multiplatform roots whose POM doesn't name their JVM/Android variant (Gradle module metadata only).
VARIANTS = {"io.insert-koin:koin-core": ("koin-core-jvm", "jar"),
            "io.insert-koin:koin-compose": ("koin-compose-android", "aar"),
            "io.insert-koin:koin-compose-viewmodel": ("koin-compose-viewmodel-android", "aar"),
            "io.insert-koin:koin-core-viewmodel": ("koin-core-viewmodel-android", "aar"),
            "co.touchlab:stately-concurrency": ("stately-concurrency-jvm", "jar"),
            "co.touchlab:stately-concurrent-collections": ("stately-concurrent-collections-jvm", "jar"),
            "co.touchlab:stately-strict": ("stately-strict-jvm", "jar")}
DROP |= {"androidx.collection:collection-ktx", "androidx.lifecycle:lifecycle-common-java8",
         "org.jetbrains.kotlin:kotlin-parcelize-runtime", "org.jetbrains.kotlin:kotlin-android-extensions-runtime",
         "androidx.datastore:datastore-core-jvm"}


def flat(found):
    """[(g, a, v, type, test)] with multiplatform roots replaced by their -android/-jvm variant."""
    out = {}
    for ga, (v, sc) in sorted(found.items()):
        g, a = ga.split(":")
        if g.startswith(DROP_GROUPS) or ga in DROP or ga in PROVIDED:
            continue
        v = FORCE.get(ga, v)
        if ga in VARIANTS:
            out[ga] = (g, VARIANTS[ga][0], v, VARIANTS[ga][1], sc == "test")
            continue
        pk, deps = pom_info(g, a, v)
        variant = [d for d in deps if d[0] == g and d[1] in (a + "-android", a + "-jvm")]
        if variant:
            dg, da, dv = variant[0][:3]
            if f"{dg}:{da}" not in found:
                out[f"{dg}:{da}"] = (dg, da, dv, pom_info(dg, da, dv)[0], sc == "test")
            continue
        if pk == "pom":
            continue
        out[ga] = (g, a, v, "aar" if pk == "aar" else "jar", sc == "test")
    return list(out.values())


def write_pom(items):
    lines = []
    for g, a, v, t, test in items:
        extra = "<scope>test</scope>" if test else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     f"<type>{t}</type>{extra}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                     f"</exclusion></exclusions></dependency>")
    pom = open("pom.xml").read()
    start, end = "<!-- DEPS: written by tools/deps.py -->", "<!-- /DEPS -->"
    i, j = pom.index(start) + len(start), pom.index(end)
    open("pom.xml", "w").write(pom[:i] + "\n" + "\n".join(lines) + "\n    " + pom[j:])


if __name__ == "__main__":
    import json
    cache = "/tmp/deps-work/found.json"
    found = json.load(open(cache)) if "--cached" in sys.argv else main()
    json.dump(found, open(cache, "w"), indent=0)
    items = flat(found)
    write_pom(items)
    print(len(items), "dependencies written")
