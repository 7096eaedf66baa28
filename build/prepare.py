"""Resource and source preparation for the Maven build (see build/prepare.sh)."""
import glob, os, re, shutil, subprocess, sys, zipfile

T = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
SRC = "src/main/java"
OUT_SRC = os.path.join(T, "build-src")


def ant_regex(pattern):
    if pattern.endswith("/"):
        pattern += "**"
    out, i = "", 0
    while i < len(pattern):
        if pattern.startswith("**/", i):
            out, i = out + "(?:.*/)?", i + 3
        elif pattern.startswith("**", i):
            out, i = out + ".*", i + 2
        elif pattern[i] == "*":
            out, i = out + "[^/]*", i + 1
        elif pattern[i] == "?":
            out, i = out + "[^/]", i + 1
        else:
            out, i = out + re.escape(pattern[i]), i + 1
    return re.compile(out + "$")


def excluded_patterns():
    pats = []
    if os.path.exists("excluded-sources.txt"):
        for line in open("excluded-sources.txt"):
            line = line.strip()
            if line and not line.startswith("#"):
                pats.append(ant_regex(line))
    return pats


def lay_sources():
    """Copies each source that no pattern excludes into target/build-src (stale copies go)."""
    pats = excluded_patterns()
    wanted = set()
    for root, _, files in os.walk(SRC):
        for f in files:
            if not f.endswith((".java", ".kt")):
                continue
            rel = os.path.relpath(os.path.join(root, f), SRC).replace(os.sep, "/")
            if any(p.match(rel) for p in pats):
                continue
            wanted.add(rel)
            dst = os.path.join(OUT_SRC, rel)
            src = os.path.join(SRC, rel)
            if not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(src) \
                    or os.path.getsize(dst) != os.path.getsize(src):
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)
    for root, _, files in os.walk(OUT_SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), OUT_SRC).replace(os.sep, "/")
            if rel not in wanted:
                os.remove(os.path.join(root, f))
    return wanted


def fix_values(path):
    txt = open(path, encoding="utf-8").read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', txt)
    # a fraction written as a dimen (aapt2 takes it, aapt v1 wants the format said)
    new = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    # a plain number written as a dimen (a layout weight)
    new = re.sub(r'<dimen name="([^"]+)">([-\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', new)
    new = new.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
    new = new.replace('name="android:lStar"', 'name="android_lStar"') if "declare-styleable" not in new else new
    new = re.sub(r'<attr format="[^"]*" name="(android:\w+)"\s*/>', r'<attr name="\1"/>', new)
    # a declare-styleable that names one android: attribute twice (aapt v1 refuses it)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="(android:\w+)"\s*/>', line)
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)
    new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, new, flags=re.S)
    if new != txt:
        open(path, "w", encoding="utf-8").write(new)


def fix_layout(path):
    """aapt v1 wants an id declared (@+id) where a layout refers to it before it is defined."""
    txt = open(path, encoding="utf-8").read()
    new = re.sub(r'"@id/', '"@+id/', txt)
    if new != txt:
        open(path, "w", encoding="utf-8").write(new)


def expand_macros(res_dir):
    """aapt2's <macro> resources (Material 1.6+) are unknown to aapt v1: each @macro/NAME is
    replaced by the macro's text and the <macro> elements are dropped."""
    files = glob.glob(os.path.join(res_dir, "*", "*.xml"))
    macros = {}
    for f in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        for name, val in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
            macros[name] = val.strip()
    if not macros:
        return
    def value(name, depth=0):
        v = macros[name]
        m = re.fullmatch(r"@macro/(\w+)", v)
        return value(m.group(1), depth + 1) if m and depth < 10 else v
    for f in files:
        txt = open(f, encoding="utf-8").read()
        new = re.sub(r'\n?[ \t]*<macro name="[^"]+">.*?</macro>', "", txt, flags=re.S)
        new = re.sub(r"@macro/(\w+)", lambda m: value(m.group(1)), new)
        if new != txt:
            open(f, "w", encoding="utf-8").write(new)


def unpack_aars():
    """Each AAR's classes.jar into target/classes, its res/ into target/aar-res/NAME."""
    packages, res_dirs = [], []
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, "aar-res", name)
        stamp = os.path.join(dest, ".stamp")
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
            pkg = re.search(r'package="([^"]+)"', manifest).group(1)
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
                shutil.rmtree(dest, ignore_errors=True)
                os.makedirs(dest)
                for n in z.namelist():
                    if n.startswith("res/") and not n.endswith("/"):
                        z.extract(n, dest)
                if "classes.jar" in z.namelist():
                    z.extract("classes.jar", dest)
                    with zipfile.ZipFile(os.path.join(dest, "classes.jar")) as cj:
                        for n in cj.namelist():
                            if n.endswith(".class") or (not n.endswith("/") and not n.startswith("META-INF/")):
                                cj.extract(n, classes)
                            elif n.startswith("META-INF/") and n.endswith(".kotlin_module"):
                                cj.extract(n, classes)
                # Debian's framework-res is Android 10's: folders for API 30 and up name
                # framework resources it lacks (android:lStar, system_neutral1_600 ...); the
                # default folders stand in for them
                for d in glob.glob(os.path.join(dest, "res", "*-v*")):
                    v = re.search(r"-v(\d+)(?:-|$)", os.path.basename(d))
                    if v and int(v.group(1)) >= 30:
                        shutil.rmtree(d)
                expand_macros(os.path.join(dest, "res"))
                for v in glob.glob(os.path.join(dest, "res", "values*", "*.xml")):
                    fix_values(v)
                for v in glob.glob(os.path.join(dest, "res", "layout*", "*.xml")):
                    fix_layout(v)
                open(stamp, "w").close()
        if os.path.isdir(os.path.join(dest, "res")):
            res_dirs.append(os.path.join(dest, "res"))
            if pkg not in packages and pkg != "ca.vallerel":
                packages.append(pkg)
    return packages, res_dirs


SHADED = (b"org/jetbrains/kotlin/com/intellij", b"com/intellij"), (b"org.jetbrains.kotlin.com.intellij", b"com.intellij")


def unshade_class(data):
    """Rewrites the Utf8 constants of a class file (the only place a class name stands)."""
    import struct
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, idx = 10, 1
    while idx < count:
        tag = data[i]
        if tag == 1:
            n = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + n]
            for a, b in SHADED:
                s = s.replace(a, b)
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5,
                    19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                idx += 1
        idx += 1
    return bytes(out + data[i:])


def kotlin_plugins():
    """The Compose and Parcelize compiler plugins are published for the shaded (embeddable)
    compiler; kotlin-maven-plugin runs the unshaded one, so their class references are rewritten."""
    src_dir, dst_dir = os.path.join(T, "kplugins-shaded"), os.path.join(T, "kplugins")
    os.makedirs(dst_dir, exist_ok=True)
    for jar in glob.glob(os.path.join(src_dir, "*.jar")):
        dst = os.path.join(dst_dir, os.path.basename(jar))
        if os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(jar):
            continue
        with zipfile.ZipFile(jar) as zin, zipfile.ZipFile(dst + ".tmp", "w", zipfile.ZIP_DEFLATED) as zout:
            for info in zin.infolist():
                data = zin.read(info.filename)
                if info.filename.endswith(".class"):
                    data = unshade_class(data)
                elif info.filename.startswith("META-INF/services/"):
                    for a, b in SHADED:
                        data = data.replace(a, b)
                zout.writestr(info, data)
        os.replace(dst + ".tmp", dst)


R_FILES = ["com/vallerel/R.java"] + sorted(glob.glob(SRC + "/com/vallerel/R$*.java"))
R_FILES = [f if f.startswith(SRC) else os.path.join(SRC, f) for f in R_FILES] + [
    SRC + "/androidx/appcompat/R$string.java", SRC + "/androidx/appcompat/resources/R$drawable.java"]


def first_commit_ids():
    """(type, name, id) for each id the first commit's R files give."""
    ids = []
    for f in R_FILES:
        if not os.path.exists(f):
            continue
        m = re.search(r"R\$(\w+)\.java$", f)
        cur = m.group(1) if m else None
        for line in open(f, encoding="utf-8"):
            c = re.search(r"final class (\w+)", line)
            if c and c.group(1) != "R":
                cur = c.group(1)
            d = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line) or \
                re.search(r"^\s*(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", line)
            if d and cur and cur != "styleable":
                ids.append((cur, d.group(1), int(d.group(2), 0)))
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "bool": "bool",
              "integer": "integer", "array": ("array", "string-array", "integer-array"),
              "plurals": "plurals", "style": "style", "attr": "attr", "drawable": "drawable",
              "id": "item"}


def defined_resources(res_dirs):
    have = set()
    for res in res_dirs:
        for d in glob.glob(os.path.join(res, "*")):
            base = os.path.basename(d).split("-")[0]
            if base == "values":
                for v in glob.glob(os.path.join(d, "*.xml")):
                    txt = open(v, encoding="utf-8", errors="replace").read()
                    for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([^"]+)"', txt):
                        t = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                        if tag == "item":
                            m = re.search(r'<item\s[^>]*?type="(\w+)"[^>]*?name="%s"' % re.escape(name), txt) \
                                or re.search(r'<item\s[^>]*?name="%s"[^>]*?type="(\w+)"' % re.escape(name), txt)
                            if m:
                                t = m.group(1)
                        have.add((t, name.replace(".", "_")))
                    for name in re.findall(r'<attr\s[^>]*?name="([^":]+)"', txt):
                        have.add(("attr", name))
            else:
                for f in glob.glob(os.path.join(d, "*")):
                    have.add((base, os.path.basename(f).split(".")[0]))
    return have


def write_public(res_dirs, gen_res):
    have = defined_resources(res_dirs)
    lines = []
    seen = set()
    for typ, name, rid in first_commit_ids():
        # Debian's aapt (v1) requires attr to be the first type (0x01); the first commit's R gives
        # anim 0x01 and attr 0x04 (aapt2's order), so those two types are left to aapt.
        if typ in ("anim", "attr"):
            continue
        if (typ, name) in have and (typ, name) not in seen:
            seen.add((typ, name))
            # style names use '.' in resources where R has '_'
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, rid))
    os.makedirs(os.path.join(gen_res, "values"), exist_ok=True)
    with open(os.path.join(gen_res, "values", "public.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % "\n".join(lines))


def style_names(res_dirs):
    """Style resources are named with dots; R gives them with underscores."""
    names = {}
    for res in res_dirs:
        for v in glob.glob(os.path.join(res, "values*", "*.xml")):
            for name in re.findall(r'<style\s[^>]*?name="([^"]+)"', open(v, encoding="utf-8", errors="replace").read()):
                names[name.replace(".", "_")] = name
    return names


def main():
    kotlin_plugins()
    packages, aar_res = unpack_aars()
    app_res = ["src/main/res"] if os.path.isdir("src/main/res") else []
    gen_res = os.path.join(T, "res-gen")
    shutil.rmtree(gen_res, ignore_errors=True)
    write_public(app_res + aar_res, gen_res)
    # dotted style names in public.xml
    styles = style_names(app_res + aar_res)
    pub = os.path.join(gen_res, "values", "public.xml")
    txt = open(pub).read()
    txt = re.sub(r'type="style" name="([^"]+)"', lambda m: 'type="style" name="%s"' % styles.get(m.group(1), m.group(1)), txt)
    open(pub, "w").write(txt)
    wanted = lay_sources()
    gen = os.path.join(T, "gen-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", "src/main/AndroidManifest.xml",
           "-S", gen_res] + sum([["-S", r] for r in app_res + aar_res], []) + \
          ["--auto-add-overlay", "-I", FRAMEWORK, "-F", os.path.join(T, "app.ap_")]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit("aapt failed")
    print("prepare: %d sources in the build, %d library packages" % (len(wanted), len(packages)))


main()
