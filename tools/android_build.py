#!/usr/bin/env python3
"""Android build step run by Maven in generate-sources (python3, stdlib only).

Usage: android_build.py BUILD_DIR [EXCLUDED ...]   (EXCLUDED: paths under src/main/java kept out of the build)

- unpacks the AARs Maven resolved (lists from maven-dependency-plugin) into BUILD_DIR/classes
  (test-only AARs into BUILD_DIR/test-classes) and BUILD_DIR/android/aar/<name> (res, R.txt, assets)
- sanitises library res for aapt1 (API 29 framework), compiles app + library res with aapt into
  BUILD_DIR/android/resources.ap_ and the app R, writes library R classes from their R.txt
- generates data-binding classes for every layout whose root is <layout>, BR and the mappers
- writes com/android/tools/test_config.properties (Robolectric) and the Kotlin source list
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET
from pathlib import Path

ROOT = Path(__file__).resolve().parents[1]
B = (ROOT / sys.argv[1]).resolve()
EXCLUDED = sys.argv[2:]
PKG = 'com.zennoria.videodownloader'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = 'http://schemas.android.com/apk/res/android'
AND, GEN = B / 'android', B / 'generated-sources/android'
APP_RES, MANIFEST = ROOT / 'src/main/res', ROOT / 'src/main/AndroidManifest.xml'
for prefix, uri in [('android', A), ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('tools', 'http://schemas.android.com/tools'), ('aapt', 'http://schemas.android.com/aapt')]:
    ET.register_namespace(prefix, uri)


def aar_list(name):
    f = AND / name
    return [Path(p) for p in f.read_text().strip().split(os.pathsep) if p] if f.exists() else []


def framework_names():
    """'type/name' of every resource framework-res.apk (API 29) has, e.g. 'attr/textColor'."""
    cache = AND / 'framework.txt'
    if not cache.exists():
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True, check=True).stdout
        cache.write_text('\n'.join(sorted(set(re.findall(r' android:(\w+/[\w.]+):', out)))))
    return set(cache.read_text().split())


FW = None
REF = re.compile(r'^[@?](?:\*?android:)(?:(\w+)/)?([\w.]+)$')


def unknown_ref(value):
    """True if value points at a framework resource API 29 lacks (@android:color/system_x, ?android:attr/lStar)."""
    m = REF.match((value or '').strip())
    return bool(m) and f'{m.group(1) or "attr"}/{m.group(2)}' not in FW


def api_of(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0


# ---------------------------------------------------------------- library resources for aapt1

def known_attr(name):
    return not name.startswith('android:') or f'attr/{name[8:]}' in FW


def sanitise_values(root):
    """values*/: <id name> and NN% dimens in forms aapt1 takes; framework attrs and refs API 29 lacks go."""
    for styleable in root.iter('declare-styleable'):
        seen = set()
        for attr in list(styleable):
            name = attr.get('name', '')
            if name in seen or not known_attr(name):
                styleable.remove(attr)
            elif name.startswith('android:'):
                attr.attrib.pop('format', None)
            seen.add(name)
    for parent in list(root.iter()):
        for el in list(parent):
            name = el.get('name', '')
            if el.tag == 'id':
                el.tag, el.attrib, el.text = 'item', {'type': 'id', 'name': name}, None
            elif el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
                el.tag, el.attrib = 'item', {'type': 'dimen', 'format': 'fraction', 'name': name}
            elif (parent.tag == 'style' and not known_attr(name)) or unknown_ref(el.text):
                parent.remove(el)


def sanitise_xml(root):
    """Non-values XML: forward @id/ references become @+id/, unknown android: attributes and refs go."""
    for el in root.iter():
        for k, v in list(el.attrib.items()):
            if k.startswith('{%s}' % A) and not known_attr('android:' + k[len(A) + 2:]) or unknown_ref(v):
                del el.attrib[k]
            elif v.startswith('@id/'):
                el.set(k, '@+id/' + v[4:])


def write_xml(root, dest):
    dest.parent.mkdir(parents=True, exist_ok=True)
    ET.ElementTree(root).write(dest, encoding='utf-8', xml_declaration=True)


def sanitise_res(src, dest):
    macros = {}
    for f in src.glob('values*/*.xml'):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', f.read_text(encoding='utf-8'), re.S):
            macros[m.group(1)] = m.group(2).strip()
    for f in sorted(src.rglob('*')):
        folder = f.parent.name
        if f.is_dir() or api_of(folder) > 29:
            continue
        out = dest / folder / f.name
        if f.suffix != '.xml':
            out.parent.mkdir(parents=True, exist_ok=True)
            shutil.copy(f, out)
            continue
        text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', f.read_text(encoding='utf-8'), flags=re.S)
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        root = ET.fromstring(text.encode('utf-8'))
        sanitise_values(root) if folder.startswith('values') else sanitise_xml(root)
        write_xml(root, out)


def unpack(aar, classes):
    """Unpacks one AAR (once); returns its folder under android/aar."""
    d = AND / 'aar' / f'{aar.parents[2].name}.{aar.stem}'
    stamp = classes / 'META-INF/aar' / d.name
    if not (d / '.done').exists():
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == 'R.txt' or n == 'AndroidManifest.xml' or n == 'classes.jar' or n.startswith(('res/', 'assets/', 'libs/')):
                    z.extract(n, d / 'raw')
        if (d / 'raw/res').is_dir():
            sanitise_res(d / 'raw/res', d / 'res')
        if (d / 'raw/assets').is_dir():
            shutil.copytree(d / 'raw/assets', d / 'assets')
        for n in ['R.txt', 'AndroidManifest.xml']:
            if (d / 'raw' / n).exists():
                shutil.copy(d / 'raw' / n, d / n)
        (d / '.done').touch()
    if not stamp.exists():
        for jar in [d / 'raw/classes.jar', *sorted((d / 'raw/libs').glob('*.jar'))]:
            if jar.exists():
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes)
        stamp.parent.mkdir(parents=True, exist_ok=True)
        stamp.touch()
    return d


# ---------------------------------------------------------------- app resources and data binding

def camel(name):
    parts = [p for p in name.split('_') if p]
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].lower() + s[1:]


def view_type(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewGroup', 'ViewStub', 'SurfaceView', 'TextureView'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.view.View' if tag in ('fragment', 'include', 'merge') else 'android.widget.' + tag


def app_resources(dest):
    """Copies the app res to dest; <layout> files become plain layouts. Returns {layout: (ids, variables)}."""
    bindings = {}
    files = sorted(APP_RES.rglob('*')) if APP_RES.is_dir() else []
    for f in files:
        if f.is_dir():
            continue
        folder, out = f.parent.name, dest / f.parent.name / f.name
        if f.suffix != '.xml' or folder.startswith('values'):
            out.parent.mkdir(parents=True, exist_ok=True)
            shutil.copy(f, out)
            continue
        root = ET.parse(f).getroot()
        if folder.startswith('layout') and root.tag == 'layout':
            name = f.stem
            ids, variables = bindings.setdefault(name, ({}, []))
            for v in root.iter('variable'):
                variables.append(v.get('name'))
            root = next(c for c in root if c.tag != 'data')
            for el in root.iter():
                for k, v in list(el.attrib.items()):
                    if v.startswith(('@{', '@={')):
                        del el.attrib[k]
                vid = el.get('{%s}id' % A, '')
                if '/' in vid:
                    ids.setdefault(vid.split('/')[-1], (el.tag, el.get('layout', '').split('/')[-1]))
            root.set('{%s}tag' % A, f'layout/{name}_0')
        sanitise_xml(root)
        write_xml(root, out)
    return bindings


def binding_java(name, ids, bindings):
    cls, fields, inits = binding_class(name), [], []
    for vid, (tag, inc) in ids.items():
        if tag == 'include' and inc in bindings:
            typ = binding_class(inc)
            inits.append(f'        {camel(vid)} = {typ}.bind(root.findViewById(R.id.{vid}));')
        else:
            typ = view_type(tag)
            inits.append(f'        {camel(vid)} = root.findViewById(R.id.{vid});')
        fields.append(f'    @NonNull public final {typ} {camel(vid)};')
    return cls, f'''package {PKG}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import {PKG}.R;

/** Generated by tools/android_build.py from layout {name}.xml. */
public class {cls} extends ViewDataBinding {{
{chr(10).join(fields)}

    public {cls}(DataBindingComponent component, View root) {{
        super(component, root, 0);
{chr(10).join(inits)}
        setRootTag(root);
    }}

    @Override protected void executeBindings() {{}}
    @Override public boolean hasPendingBindings() {{ return false; }}
    @Override public void invalidateAll() {{}}
    @Override public boolean setVariable(int id, Object value) {{ return false; }}
    @Override protected boolean onFieldChange(int id, Object object, int fieldId) {{ return false; }}

    public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}
    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {{
        return DataBindingUtil.inflate(inflater, R.layout.{name}, parent, attach);
    }}
    public static {cls} bind(View view) {{ return view == null ? null : DataBindingUtil.bind(view); }}
}}
'''


def binding_class(name):
    return ''.join(p[:1].upper() + p[1:] for p in name.split('_')) + 'Binding'


def write_java(pkg, cls, text):
    f = GEN / pkg.replace('.', '/') / f'{cls}.java'
    f.parent.mkdir(parents=True, exist_ok=True)
    f.write_text(text)


def write_binding_classes(bindings):
    variables = sorted({v for _, vs in bindings.values() for v in vs})
    br = ''.join(f'    public static final int {v} = {i + 1};\n' for i, v in enumerate(variables))
    write_java(PKG, 'BR', f'package {PKG};\n\npublic class BR {{\n    public static final int _all = 0;\n{br}}}\n')
    cases, tags = [], []
    for name, (ids, _) in sorted(bindings.items()):
        cls, text = binding_java(name, ids, bindings)
        write_java(PKG + '.databinding', cls, text)
        cases.append(f'        if (layoutId == R.layout.{name}) return new {PKG}.databinding.{cls}(component, view);')
        tags.append(f'        if ("layout/{name}_0".equals(tag)) return R.layout.{name};')
    write_java(PKG, 'DataBinderMapperImpl', f'''package {PKG};

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Generated by tools/android_build.py: layout id and root tag to binding class. */
public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {{
    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {{
{chr(10).join(cases)}
        return null;
    }}
    @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {{ return null; }}
    @Override public int getLayoutId(String tag) {{
{chr(10).join(tags)}
        return 0;
    }}
    @Override public String convertBrIdToString(int id) {{ return null; }}
}}
''')
    write_java('androidx.databinding', 'DataBinderMapperImpl', f'''package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {{
    DataBinderMapperImpl() {{ addMapper(new {PKG}.DataBinderMapperImpl()); }}
}}
''')
    write_java('androidx.databinding', 'DataBindingComponent', 'package androidx.databinding;\n\npublic interface DataBindingComponent {}\n')


# ---------------------------------------------------------------- R classes

def read_rtxt(f):
    """R.txt lines 'int[] styleable Name { 0x.., .. }' / 'int attr name 0x7f..' -> {(type, name): (jtype, value)}."""
    out = {}
    for line in f.read_text().splitlines() if f.exists() else []:
        parts = line.split(' ', 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def write_library_r(pkg, names, merged):
    by_type = {}
    for (typ, name), (jtype, _) in names.items():
        value = merged.get((typ, name), (jtype, '{ }' if jtype == 'int[]' else '0'))[1]
        value = value.replace('{', 'new int[] {') if jtype == 'int[]' else value
        by_type.setdefault(typ, []).append(f'        public static final {jtype} {name} = {value};')
    body = ''.join(f'    public static final class {t} {{\n' + '\n'.join(sorted(v)) + '\n    }\n' for t, v in sorted(by_type.items()))
    write_java(pkg, 'R', f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


def manifest_package(f):
    return ET.parse(f).getroot().get('package') if f.exists() else None


def signature(paths):
    h = hashlib.sha1()
    for p in paths:
        for f in sorted(p.rglob('*')) if p.is_dir() else [p]:
            if f.exists():
                st = f.stat()
                h.update(f'{f}:{st.st_mtime_ns}:{st.st_size}\n'.encode())
    return h.hexdigest()


def main():
    global FW
    AND.mkdir(parents=True, exist_ok=True)
    FW = framework_names()
    main_aars, test_aars = aar_list('aars-main.txt'), aar_list('aars-test.txt')
    libs = [unpack(a, B / 'classes') for a in main_aars]
    for a in test_aars:
        if a not in main_aars:
            unpack(a, B / 'test-classes')

    # Kotlin sources: src/main/java and stubs/, less the classes kept out of the build
    for x in EXCLUDED:
        if not (ROOT / 'src/main/java' / x).exists():
            print(f'android_build: excluded file not found: {x}')
    skip = {(ROOT / 'src/main/java' / x).resolve() for x in EXCLUDED}
    sources = [f for d in ['src/main/java', 'stubs'] for f in sorted((ROOT / d).rglob('*'))
               if f.suffix in ('.kt', '.java') and f.resolve() not in skip]
    (AND / 'kotlin-sources.txt').write_text(''.join(f'"{f}"\n' for f in sources))
    GEN.mkdir(parents=True, exist_ok=True)  # kotlin-maven-plugin skips a source root without a .kt file
    (GEN / 'KotlinSources.kt').write_text('// The Kotlin sources are listed in android/kotlin-sources.txt.\n')

    props = B / 'test-classes/com/android/tools/test_config.properties'
    sig = signature([APP_RES, MANIFEST, ROOT / 'src/main/assets', Path(__file__), AND / 'aars-main.txt'])
    if (AND / 'res.sig').exists() and (AND / 'res.sig').read_text() == sig and props.exists() and (GEN / PKG.replace('.', '/') / 'R.java').exists():
        return
    shutil.rmtree(AND / 'appres', ignore_errors=True)
    for f in GEN.rglob('*.java'):
        f.unlink()
    bindings = app_resources(AND / 'appres')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', str(MANIFEST),
           '-I', FRAMEWORK, '-J', str(GEN), '--output-text-symbols', str(AND), '-F', str(AND / 'resources.ap_'),
           '--min-sdk-version', '21', '--target-sdk-version', '34']
    for d in [AND / 'appres'] + [lib / 'res' for lib in libs]:
        if d.is_dir():
            cmd += ['-S', str(d)]
    for d in [ROOT / 'src/main/assets'] + [lib / 'assets' for lib in libs]:
        if d.is_dir():
            cmd += ['-A', str(d)]
    GEN.mkdir(parents=True, exist_ok=True)
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('aapt failed:\n' + (r.stderr or r.stdout).replace(str(AND / 'appres'), str(APP_RES)))

    merged = read_rtxt(AND / 'R.txt')
    lib_r = {}
    for lib in libs:
        pkg = manifest_package(lib / 'AndroidManifest.xml')
        if pkg and pkg != PKG:
            lib_r.setdefault(pkg, {}).update(read_rtxt(lib / 'R.txt'))
    for pkg, names in lib_r.items():
        if names:
            write_library_r(pkg, names, merged)
    write_binding_classes(bindings)
    props.parent.mkdir(parents=True, exist_ok=True)
    props.write_text(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={AND / "resources.ap_"}\n'
                     f'android_custom_package={PKG}\n')
    (AND / 'res.sig').write_text(sig)


if __name__ == '__main__':
    main()
