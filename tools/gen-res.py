#!/usr/bin/env python3
"""Writes the plain resources that the Java sources in the build refer to and that src/main/res lacks.

Usage: tools/gen-res.py FILE.java ...   (the sources in the build)
Only adds what is missing; resources already written by hand stay as they are.
- layouts: a vertical LinearLayout (in a ScrollView-free plain form) holding the views that the files inflating it
  look up, typed by the cast at the look-up; ids that are fragment containers become FrameLayouts;
- strings: the name, words split on '_'; arrays: three items; colours: a colour that the name tells, else grey;
- drawables: a small PNG of one solid colour that the name tells; styles, styleables, dimens, anims as named.
"""
import os, re, sys, struct, zlib, collections
from xml.sax.saxutils import escape

BASE = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
RES = os.path.join(BASE, 'src', 'main', 'res')
REF = re.compile(r'(?<![\w.])R\.(\w+)\.(\w+)')

COLOURS = [('white', 'FFFFFF'), ('black', '000000'), ('red', 'E53935'), ('green', '43A047'),
           ('yellow', 'FDD835'), ('yollow', 'FDD835'), ('orange', 'FB8C00'), ('blue', '1E88E5'),
           ('gray', '9E9E9E'), ('grey', '9E9E9E'), ('purple', '8E24AA'), ('pink', 'EC407A'),
           ('base', '37474F'), ('bg', 'F5F5F5'), ('text', '212121')]
WIDGETS = {'TextView', 'Button', 'EditText', 'ImageView', 'RelativeLayout', 'LinearLayout', 'FrameLayout',
           'ProgressBar', 'ListView', 'SeekBar', 'CheckBox', 'TimePicker', 'DatePicker', 'RadioButton',
           'RadioGroup', 'ImageButton', 'Spinner', 'RatingBar', 'GridView', 'ScrollView', 'ToggleButton',
           'Switch', 'HorizontalScrollView', 'CheckedTextView', 'AutoCompleteTextView', 'TableLayout',
           'TableRow', 'ExpandableListView', 'NumberPicker', 'TextSwitcher', 'ViewFlipper', 'TabHost',
           'TabWidget', 'Chronometer', 'VideoView', 'ViewSwitcher', 'View', 'ViewStub', 'SurfaceView',
           'TextureView', 'WebView', 'ViewGroup', 'Toolbar', 'AbsListView', 'CompoundButton', 'AdapterView'}
GROUPS = {'RelativeLayout', 'LinearLayout', 'FrameLayout', 'RadioGroup', 'ScrollView', 'TableLayout', 'TableRow',
          'HorizontalScrollView', 'ViewGroup'}


def colour_of(name):
    n = name.lower()
    for word, hexa in COLOURS:
        if word in n:
            return hexa
    return '607D8B'


def png(path, rgb, size=24):
    raw = b''.join(b'\x00' + bytes(rgb) * size for _ in range(size))

    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))
    with open(path, 'wb') as f:
        f.write(data)


def existing():
    have = collections.defaultdict(set)
    if not os.path.isdir(RES):
        return have
    for d in os.listdir(RES):
        kind = d.split('-')[0]
        for f in os.listdir(os.path.join(RES, d)):
            p = os.path.join(RES, d, f)
            if kind == 'values':
                s = open(p, encoding='utf-8').read()
                for t, n in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|'
                                       r'declare-styleable|plurals|item type="id")\s+name="([\w.]+)"', s):
                    k = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable',
                         'item type="id"': 'id'}.get(t, t)
                    have[k].add(n)
                for n in re.findall(r'<attr name="(\w+)"', s):
                    have['attr'].add(n)
            else:
                have[kind].add(f.split('.')[0])
    return have


def main(files):
    srcs = {f: open(f, encoding='utf-8', errors='replace').read() for f in files}
    refs = collections.defaultdict(set)
    for s in srcs.values():
        for kind, name in REF.findall(s):
            refs[kind].add(name)
    have = existing()
    imports = {}
    for f, s in srcs.items():
        imp = {i.split('.')[-1]: i for i in re.findall(r'^import\s+([\w.]+)\s*;', s, re.M)}
        pkg = re.search(r'^package\s+([\w.]+)\s*;', s, re.M)
        imports[f] = (imp, pkg.group(1) if pkg else '')

    def fq(f, t):
        if t in WIDGETS:
            return t if t not in ('View', 'ViewGroup') else 'View'
        imp, pkg = imports[f]
        if '.' in t:
            return t
        if t in imp:
            return imp[t]
        cand = os.path.join(os.path.dirname(f), t + '.java')
        if os.path.exists(cand):
            return pkg + '.' + t
        return 'View'

    # look-ups: (file, position, id, type)
    looks = collections.defaultdict(list)
    containers = set()
    placed = collections.defaultdict(set)  # layout -> fragment containers that its file fills
    for f, s in srcs.items():
        flat = s
        for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*[\w.()\s]*?findViewById\(\s*R\.id\.(\w+)', flat):
            looks[f].append((m.start(2), m.group(2), fq(f, m.group(1))))
        for m in re.finditer(r'(\w+)\s*=\s*[\w.()\s]*?findViewById\(\s*R\.id\.(\w+)\s*\)\s*;', flat):
            d = re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+' + m.group(1) + r'\s*[;=,]', flat)
            looks[f].append((m.start(2), m.group(2), fq(f, d.group(1)) if d else 'View'))
        for m in re.finditer(r'findViewById\(\s*R\.id\.(\w+)\s*\)(\s*\.\s*setOn\w*Listener)?', flat):
            looks[f].append((m.start(1), m.group(1), 'Button' if m.group(2) else None))
        main = re.search(r'(?:setContentView|inflate)\(\s*R\.layout\.(\w+)', flat)
        for m in re.finditer(r'\.(?:replace|add)\(\s*R\.id\.(\w+)', flat):
            containers.add(m.group(1))
            if main:
                placed[main.group(1)].add(m.group(1))
    # layouts: a look-up belongs to the layout that its receiver was inflated from or given (view =
    # inflate(R.layout.x), dialog.setContentView(R.layout.x)); a look-up with no receiver to the file's
    # setContentView layout; otherwise to the nearest layout named before it. Views keep the order of
    # their first look-up.
    layouts = collections.defaultdict(dict)
    order = {}
    for f, s in srcs.items():
        lays = [(m.start(), m.group(1)) for m in re.finditer(r'(?<![\w.])R\.layout\.(\w+)', s)]
        if not lays:
            continue
        given = collections.defaultdict(list)  # receiver -> [(position, layout)]
        for m in re.finditer(r'(\w+)\s*=\s*[\w.()\s]*?inflate\(\s*R\.layout\.(\w+)', s):
            given[m.group(1)].append((m.start(), m.group(2)))
        for m in re.finditer(r'(\w+)\s*\.\s*setContentView\(\s*R\.layout\.(\w+)', s):
            given[m.group(1)].append((m.start(), m.group(2)))
        own = re.search(r'(?<![\w.])setContentView\(\s*R\.layout\.(\w+)', s)
        first = {}
        for pos, vid, typ in sorted(looks[f], key=lambda x: (x[0], x[2] is None)):
            m = re.search(r'(?:(\w+)(?:\(\))?\s*\.\s*)?findViewById\(\s*$', s[max(0, pos - 200):pos - len('R.id.')])
            recv = m.group(1) if m else None
            lay = None
            if recv in given:
                before = [l for q, l in given[recv] if q < pos] or [given[recv][0][1]]
                lay = before[-1]
            elif (recv is None or recv in ('this', 'getActivity', 'getView', 'getWindow')) and own:
                lay = own.group(1)
            if lay is None:
                before = [l for q, l in lays if q < pos]
                lay = before[-1] if before else lays[0][1]
            ids = layouts[lay]
            if vid not in ids or ids[vid] == 'View':
                ids[vid] = typ or ids.get(vid) or 'View'
            first.setdefault((lay, vid), pos)
        for (lay, vid), pos in first.items():
            order.setdefault(lay, {}).setdefault(vid, (f, pos))
    os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
    out = collections.defaultdict(list)
    for name in sorted(refs['layout'] - have['layout']):
        ids = layouts.get(name, {})
        for vid in placed[name]:
            ids[vid] = 'FrameLayout'
        os.makedirs(os.path.join(RES, 'layout'), exist_ok=True)
        body = []
        seq = order.get(name, {})
        for vid, typ in sorted(ids.items(), key=lambda kv: (kv[0] in placed[name], seq.get(kv[0], ('', 0)))):
            if vid in containers and typ == 'View':
                typ = 'FrameLayout'
            attrs = f'android:id="@+id/{vid}" android:layout_width="match_parent" android:layout_height="wrap_content"'
            if typ in ('TextView', 'Button', 'CheckBox', 'RadioButton', 'ToggleButton'):
                attrs += f' android:text="{vid}"'
            if typ == 'EditText':
                attrs += f' android:hint="{vid}"'
            if typ == 'ImageView' or typ == 'ImageButton':
                attrs = attrs.replace('layout_width="match_parent"', 'layout_width="48dp"').replace(
                    'layout_height="wrap_content"', 'layout_height="48dp"')
            if vid in placed[name]:
                attrs = attrs.replace('layout_height="wrap_content"', 'layout_height="0dp" android:layout_weight="1"')
            elif typ in GROUPS or '.' in typ or typ in ('ListView', 'View', 'FrameLayout'):
                attrs = attrs.replace('layout_height="wrap_content"', 'layout_height="wrap_content" android:minHeight="48dp"')
            body.append(f'    <{typ} {attrs} />')
        xml = ('<?xml version="1.0" encoding="utf-8"?>\n'
               '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n'
               '    android:layout_width="match_parent" android:layout_height="match_parent"\n'
               '    android:orientation="vertical">\n' + '\n'.join(body) + '\n</LinearLayout>\n')
        open(os.path.join(RES, 'layout', name + '.xml'), 'w').write(xml)
        have['id'] |= set(ids)
    for name in sorted(refs['id'] - have['id']):
        out['ids'].append(f'    <item type="id" name="{name}"/>')
    for name in sorted(refs['string'] - have['string']):
        text = escape(name.replace('_', ' ')).replace("'", "\\'")
        out['strings'].append(f'    <string name="{name}">{text}</string>')
    for name in sorted(refs['plurals'] - have['plurals']):
        out['strings'].append(f'    <plurals name="{name}"><item quantity="one">%d {name}</item>'
                              f'<item quantity="other">%d {name}</item></plurals>')
    for name in sorted(refs['array'] - have['array']):
        items = ''.join(f'<item>{name} {i}</item>' for i in range(1, 4))
        out['arrays'].append(f'    <string-array name="{name}">{items}</string-array>')
    for name in sorted(refs['color'] - have['color']):
        out['colors'].append(f'    <color name="{name}">#FF{colour_of(name)}</color>')
    for name in sorted(refs['dimen'] - have['dimen']):
        out['dimens'].append(f'    <dimen name="{name}">16dp</dimen>')
    for name in sorted(refs['style'] - have['style']):
        out['styles'].append(f'    <style name="{name}" parent="@android:style/Theme.Dialog"/>')
    for kind in ('drawable', 'mipmap'):
        for name in sorted(refs[kind] - have[kind]):
            os.makedirs(os.path.join(RES, kind), exist_ok=True)
            hexa = colour_of(name)
            png(os.path.join(RES, kind, name + '.png'), bytes.fromhex(hexa))
    for name in sorted(refs['anim'] - have['anim']):
        os.makedirs(os.path.join(RES, 'anim'), exist_ok=True)
        open(os.path.join(RES, 'anim', name + '.xml'), 'w').write(
            '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n'
            '    android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0" />\n')
    styleables = collections.defaultdict(dict)
    for f, s in srcs.items():
        for m in re.finditer(r'(\w+)\(\s*R\.styleable\.(\w+)', s):
            call, ref = m.groups()
            fmt = {'getColor': 'color', 'getDimension': 'dimension', 'getDimensionPixelSize': 'dimension',
                   'getDimensionPixelOffset': 'dimension', 'getInt': 'integer', 'getInteger': 'integer',
                   'getBoolean': 'boolean', 'getString': 'string', 'getText': 'string', 'getFloat': 'float',
                   'getResourceId': 'reference', 'getDrawable': 'reference'}.get(call)
            if fmt:
                group, attr = ref.split('_', 1)
                styleables[group][attr] = fmt
        for ref in re.findall(r'R\.styleable\.(\w+)', s):
            styleables.setdefault(ref.split('_', 1)[0], {})
    for group in sorted(set(styleables) - have['styleable']):
        attrs = ''.join(f'\n        <attr name="{a}" format="{fm}"/>' for a, fm in sorted(styleables[group].items()))
        out['attrs'].append(f'    <declare-styleable name="{group}">{attrs}\n    </declare-styleable>')
    for kind, lines in out.items():
        path = os.path.join(RES, 'values', kind + '.xml')
        old = open(path, encoding='utf-8').read() if os.path.exists(path) else \
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
        old = old.replace('</resources>', '\n'.join(lines) + '\n</resources>')
        open(path, 'w', encoding='utf-8').write(old)
    left = {k: sorted(refs[k] - have[k]) for k in ('menu', 'xml', 'animator', 'raw') if refs[k] - have[k]}
    if left:
        print('not generated:', left)


if __name__ == '__main__':
    main(sys.argv[1:])
