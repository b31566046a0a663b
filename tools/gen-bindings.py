#!/usr/bin/env python3
"""Writes the data-binding classes that Android's build would generate from the layouts, for the
bindings listed in tools/bindings.txt:

- com.jalsanor.databinding.<Name> (the abstract binding with the views, includes and variables) and
  <Name>Impl (its mapping of the layout's views and its variables),
- com.jalsanor.BR (the variable ids), com.jalsanor.DataBinderMapperImpl (layout id -> binding) and
  androidx.databinding.DataBinderMapperImpl (the mapper DataBindingUtil loads) and
  androidx.databinding.DataBindingComponent,
- src/main/res/layout/<layout>.xml where it is missing: the views in a vertical LinearLayout, the
  root tagged "layout/<layout>_0" as the data-binding compiler tags it.

Line format of bindings.txt (# starts a comment):
    layout BindingName [view:field=Type] [include:field=layout] [var:name=Type] [obs:var.property=Type]
                       [set:view.setter=expression] ...
The view id in the layout is the field name. Types are fully qualified.
An obs: item is an observable field of a variable (var.getProperty(), an androidx.databinding.Observable such as
ObservableInt); expressions name it as var + Property (viewModelElapsedTime), and a change of it runs them again.
A set: item is a binding expression, applied as the compiler applies it in executeBindings: when a variable the
expression names has changed (or all are invalidated) and none it names is null, view.setter(expression) is
called (no spaces in the expression). A view named only by set: items keeps its id in the layout and becomes the
Impl's private field mboundView<N>, typed by its element in the layout (a TextView where the script writes it).
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = os.path.join(BASE, 'src', 'main', 'java')
RES = os.path.join(BASE, 'src', 'main', 'res', 'layout')
PKG = 'com.jalsanor'


def parse():
    specs = []
    for line in open(os.path.join(BASE, 'tools', 'bindings.txt'), encoding='utf-8'):
        line = line.split('#', 1)[0].split()
        if not line:
            continue
        spec = {'layout': line[0], 'name': line[1], 'items': []}
        for item in line[2:]:
            kind, rest = item.split(':', 1)
            field, typ = rest.split('=', 1)
            spec['items'].append((kind, field, typ))
        specs.append(spec)
    return specs


def simple(typ):
    return typ.rsplit('.', 1)[-1].replace('$', '.')


def qualified(typ):
    return typ.replace('$', '.')


def binding_name(specs, layout):
    for s in specs:
        if s['layout'] == layout:
            return s['name']
    sys.exit('no binding listed for included layout ' + layout)


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        open(path, 'w', encoding='utf-8').write(text)


def gen_binding(specs, s, br):
    name, layout = s['name'], s['layout']
    fields = [(k, f, qualified(t) if k != 'include' else binding_name(specs, t)) for k, f, t in s['items'] if k in ('view', 'include')]
    variables = [(f, qualified(t)) for k, f, t in s['items'] if k == 'var']
    observables = [(f.split('.')[0], f.split('.')[1], qualified(t)) for k, f, t in s['items'] if k == 'obs']
    observables = [(v, p, t, v + p[0].upper() + p[1:]) for v, p, t in observables]
    out = [f'package {PKG}.databinding;\n',
           'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
           'import androidx.annotation.NonNull;', 'import androidx.annotation.Nullable;',
           'import androidx.databinding.Bindable;', 'import androidx.databinding.DataBindingUtil;',
           'import androidx.databinding.ViewDataBinding;', f'import {PKG}.R;', '',
           f'public abstract class {name} extends ViewDataBinding {{']
    for k, f, t in fields:
        out += ['  @NonNull', f'  public final {t} {f};', '']
    for f, t in variables:
        out += ['  @Bindable', f'  protected {t} m{f[0].upper() + f[1:]};', '']
    params = ''.join(f', {t} {f}' for k, f, t in fields)
    out += [f'  protected {name}(Object _bindingComponent, View _root, int _localFieldCount{params}) {{',
            '    super(_bindingComponent, _root, _localFieldCount);']
    for k, f, t in fields:
        out.append(f'    this.{f} = {f};')
        if k == 'include':
            out.append(f'    setContainedBinding(this.{f});')
    out += ['  }', '']
    for f, t in variables:
        cap = f[0].upper() + f[1:]
        out += [f'  public abstract void set{cap}(@Nullable {t} {f});', '',
                '  @Nullable', f'  public {t} get{cap}() {{', f'    return m{cap};', '  }', '']
    out += ['  @NonNull',
            f'  public static {name} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {{',
            '    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());', '  }', '',
            '  @NonNull', '  @Deprecated',
            f'  public static {name} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {{',
            f'    return ViewDataBinding.<{name}>inflateInternal(inflater, R.layout.{layout}, root, attachToRoot, component);',
            '  }', '', '  @NonNull', f'  public static {name} inflate(@NonNull LayoutInflater inflater) {{',
            '    return inflate(inflater, DataBindingUtil.getDefaultComponent());', '  }', '',
            '  @NonNull', '  @Deprecated',
            f'  public static {name} inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {{',
            f'    return ViewDataBinding.<{name}>inflateInternal(inflater, R.layout.{layout}, null, false, component);',
            '  }', '', f'  public static {name} bind(@NonNull View view) {{',
            '    return bind(view, DataBindingUtil.getDefaultComponent());', '  }', '', '  @Deprecated',
            f'  public static {name} bind(@NonNull View view, @Nullable Object component) {{',
            f'    return ({name})bind(component, view, R.layout.{layout});', '  }', '}', '']
    write(os.path.join(JAVA, *PKG.split('.'), 'databinding', name + '.java'), '\n'.join(out))

    # The implementation: bindings[0] is the root, then the includes, then the views with ids.
    includes = [(f, t) for k, f, t in s['items'] if k == 'include']
    views = [(f, t) for k, f, t in s['items'] if k == 'view']
    sets = [(f.split('.', 1)[0], f.split('.', 1)[1], t) for k, f, t in s['items'] if k == 'set']
    bound = []
    for v, setter, expr in sets:
        if v not in [f for f, t in views] and v not in [f for f, t in bound]:
            bound.append((v, layout_type(s['layout'], v)))
    index = {}
    for i, (f, t) in enumerate(includes + views + bound):
        index[f] = i + 1
    count = 1 + len(includes) + len(views) + len(bound)
    impl = name + 'Impl'
    out = [f'package {PKG}.databinding;\n', 'import android.util.SparseIntArray;', 'import android.view.View;',
           'import androidx.annotation.NonNull;', 'import androidx.annotation.Nullable;',
           'import androidx.databinding.DataBindingComponent;', 'import androidx.databinding.ViewDataBinding;',
           'import androidx.lifecycle.LifecycleOwner;', f'import {PKG}.BR;', f'import {PKG}.R;', '',
           f'public class {impl} extends {name} {{', '',
           '  @Nullable', '  private static final ViewDataBinding.IncludedLayouts sIncludes;',
           '  @Nullable', '  private static final SparseIntArray sViewsWithIds;', '  static {']
    if includes:
        names = ', '.join(f'"{t}"' for k, f, t in s['items'] if k == 'include')
        idx = ', '.join(str(index[f]) for f, t in includes)
        ids = ', '.join(f'R.layout.{t}' for k, f, t in s['items'] if k == 'include')
        out += [f'    sIncludes = new ViewDataBinding.IncludedLayouts({count});',
                f'    sIncludes.setIncludes(0, new String[] {{{names}}}, new int[] {{{idx}}}, new int[] {{{ids}}});']
    else:
        out.append('    sIncludes = null;')
    if views or bound:
        out.append('    sViewsWithIds = new SparseIntArray();')
        for f, t in views + bound:
            out.append(f'    sViewsWithIds.put(R.id.{f}, {index[f]});')
    else:
        out.append('    sViewsWithIds = null;')
    out += ['  }', '', '  @NonNull', '  private final android.view.ViewGroup mboundView0;']
    for f, t in bound:
        out += ['  @NonNull', f'  private final {t} mboundView{index[f]};']
    out += ['',
            f'  public {impl}(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {{',
            f'    this(bindingComponent, root, mapBindings(bindingComponent, root, {count}, sIncludes, sViewsWithIds));',
            '  }', '',
            f'  private {impl}(DataBindingComponent bindingComponent, View root, Object[] bindings) {{']
    args = ''.join(f'\n        , ({t}) bindings[{index[f]}]' for k, f, t in fields)
    out += [f'    super(bindingComponent, root, {len(observables)}{args}\n        );',
            '    this.mboundView0 = (android.view.ViewGroup) bindings[0];', '    this.mboundView0.setTag(null);']
    for f, t in bound:
        out += [f'    this.mboundView{index[f]} = ({t}) bindings[{index[f]}];', f'    this.mboundView{index[f]}.setTag(null);']
    out += ['    setRootTag(root);', '    invalidateAll();', '  }', '']
    all_dirty = (1 << (len(variables) + len(observables)))
    out += ['  private long mDirtyFlags = 0xffffffffffffffffL;', '', '  @Override', '  public void invalidateAll() {',
            '    synchronized(this) {', f'      mDirtyFlags = 0x{all_dirty:x}L;', '    }']
    for f, t in includes:
        out.append(f'    {f}.invalidateAll();')
    out += ['    requestRebind();', '  }', '', '  @Override', '  public boolean hasPendingBindings() {',
            '    synchronized(this) {', '      if (mDirtyFlags != 0) {', '        return true;', '      }', '    }']
    for f, t in includes:
        out += [f'    if ({f}.hasPendingBindings()) {{', '      return true;', '    }']
    out += ['    return false;', '  }', '', '  @Override',
            '  public boolean setVariable(int variableId, @Nullable Object variable) {',
            '    boolean variableSet = true;']
    first = True
    for f, t in variables:
        cap = f[0].upper() + f[1:]
        out += [f'    {"if" if first else "else if"} (BR.{f} == variableId) {{', f'      set{cap}(({t}) variable);', '    }']
        first = False
    if variables:
        out += ['    else {', '      variableSet = false;', '    }']
    else:
        out.append('    variableSet = false;')
    out += ['    return variableSet;', '  }', '']
    for i, (f, t) in enumerate(variables):
        cap = f[0].upper() + f[1:]
        out += [f'  public void set{cap}(@Nullable {t} {f}) {{', f'    this.m{cap} = {f};', '    synchronized(this) {',
                f'      mDirtyFlags |= 0x{1 << i:x}L;', '    }', f'    notifyPropertyChanged(BR.{f});',
                '    super.requestRebind();', '  }', '']
    out += ['  @Override', '  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {',
            '    super.setLifecycleOwner(lifecycleOwner);']
    for f, t in includes:
        out.append(f'    {f}.setLifecycleOwner(lifecycleOwner);')
    out += ['  }', '', '  @Override', '  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {']
    if observables:
        out += [f'    if (localFieldId < {len(observables)}) {{', '      synchronized(this) {',
                f'        mDirtyFlags |= 1L << ({len(variables)} + localFieldId);', '      }', '      return true;', '    }']
    out += ['    return false;', '  }', '', '  @Override', '  protected void executeBindings() {',
            '    long dirtyFlags = 0;', '    synchronized(this) {', '      dirtyFlags = mDirtyFlags;', '      mDirtyFlags = 0;',
            '    }']
    for f, t in variables:
        if any(re.search(rf'\b{f}\b', e) for v, setter, e in sets) or f in [o[0] for o in observables]:
            out.append(f'    {t} {f} = m{f[0].upper() + f[1:]};')
    for j, (v, p, t, local) in enumerate(observables):
        out += [f'    {t} {local} = {v} != null ? {v}.get{p[0].upper() + p[1:]}() : null;', f'    updateRegistration({j}, {local});']
    for v, setter, expr in sets:
        named = [(i, f) for i, (f, t) in enumerate(variables) if re.search(rf'\b{f}\b', expr)]
        watched = [(len(variables) + j, local, [f for f, t in variables].index(ov))
                   for j, (ov, p, t, local) in enumerate(observables) if re.search(rf'\b{local}\b', expr)]
        named += [(i, local) for i, local, var in watched]
        mask = all_dirty | sum(1 << i for i, f in named) | sum(1 << var for i, local, var in watched)
        cond = f'(dirtyFlags & 0x{mask:x}L) != 0' + ''.join(f' && {f} != null' for i, f in named)
        target = f'this.mboundView{index[v]}' if v in [f for f, t in bound] else f'this.{v}'
        out += [f'    if ({cond}) {{', f'      {target}.{setter}({expr});', '    }']
    for f, t in includes:
        out.append(f'    executeBindingsOn({f});')
    out += ['  }', '}', '']
    write(os.path.join(JAVA, *PKG.split('.'), 'databinding', impl + '.java'), '\n'.join(out))
    for f, t in variables:
        br.add(f)


def layout_type(layout, view):
    for e in ET.parse(os.path.join(RES, layout + '.xml')).iter():
        if e.get('{http://schemas.android.com/apk/res/android}id') == '@+id/' + view:
            return e.tag if '.' in e.tag else ('android.view.' if e.tag == 'View' else 'android.widget.') + e.tag
    sys.exit(f'view {view} of a set: item is not in layout {layout}')


def gen_layout(specs, s):
    path = os.path.join(RES, s['layout'] + '.xml')
    if os.path.exists(path):
        return
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
           '    android:orientation="vertical"', f'    android:tag="layout/{s["layout"]}_0">']
    for k, f, t in s['items']:
        if k == 'include':
            out.append(f'    <include android:id="@+id/{f}" layout="@layout/{t}"'
                       ' android:layout_width="match_parent" android:layout_height="wrap_content" />')
        elif k == 'view':
            out.append(f'    <{qualified(t)} android:id="@+id/{f}"'
                       ' android:layout_width="match_parent" android:layout_height="wrap_content" />')
    for v in dict.fromkeys(f.split('.', 1)[0] for k, f, t in s['items'] if k == 'set'):
        if v not in [f for k, f, t in s['items'] if k == 'view']:
            out.append(f'    <TextView android:id="@+id/{v}"'
                       ' android:layout_width="match_parent" android:layout_height="wrap_content" />')
    out += ['</LinearLayout>', '']
    write(path, '\n'.join(out))


def gen_mappers(specs, br):
    names = sorted(br)
    out = [f'package {PKG};', '', 'public class BR {', '  public static final int _all = 0;', '']
    for i, n in enumerate(names):
        out += [f'  public static final int {n} = {i + 1};', '']
    out += ['}', '']
    write(os.path.join(JAVA, *PKG.split('.'), 'BR.java'), '\n'.join(out))

    consts = [(re.sub(r'\W', '', s['layout']).upper(), s) for s in specs]
    out = [f'package {PKG};', '', 'import android.util.SparseArray;', 'import android.util.SparseIntArray;',
           'import android.view.View;', 'import androidx.databinding.DataBinderMapper;',
           'import androidx.databinding.DataBindingComponent;', 'import androidx.databinding.ViewDataBinding;']
    out += [f'import {PKG}.databinding.{s["name"]}Impl;' for s in specs]
    out += ['import java.lang.Integer;', 'import java.lang.Object;', 'import java.lang.Override;',
            'import java.lang.RuntimeException;', 'import java.lang.String;', 'import java.util.ArrayList;',
            'import java.util.HashMap;', 'import java.util.List;', '',
            'public class DataBinderMapperImpl extends DataBinderMapper {']
    for i, (c, s) in enumerate(consts):
        out.append(f'  private static final int LAYOUT_{c} = {i + 1};')
    out += ['', f'  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray({len(specs)});', '',
            '  static {']
    for c, s in consts:
        out.append(f'    INTERNAL_LAYOUT_ID_LOOKUP.put({PKG}.R.layout.{s["layout"]}, LAYOUT_{c});')
    out += ['  }', '', '  @Override',
            '  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {',
            '    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);', '    if(localizedLayoutId > 0) {',
            '      final Object tag = view.getTag();', '      if(tag == null) {',
            '        throw new RuntimeException("view must have a tag");', '      }', '      switch(localizedLayoutId) {']
    for c, s in consts:
        out += [f'        case  LAYOUT_{c}: {{', f'          if ("layout/{s["layout"]}_0".equals(tag)) {{',
                f'            return new {s["name"]}Impl(component, view);', '          }',
                f'          throw new IllegalArgumentException("The tag for {s["layout"]} is invalid. Received: " + tag);',
                '        }']
    out += ['      }', '    }', '    return null;', '  }', '', '  @Override',
            '  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {',
            '    if(views == null || views.length == 0) {', '      return null;', '    }',
            '    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);', '    if(localizedLayoutId > 0) {',
            '      final Object tag = views[0].getTag();', '      if(tag == null) {',
            '        throw new RuntimeException("view must have a tag");', '      }', '    }', '    return null;', '  }', '',
            '  @Override', '  public int getLayoutId(String tag) {', '    if (tag == null) {', '      return 0;', '    }',
            '    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);', '    return tmpVal == null ? 0 : tmpVal;', '  }', '',
            '  @Override', '  public String convertBrIdToString(int localId) {',
            '    String tmpVal = InnerBrLookup.sKeys.get(localId);', '    return tmpVal;', '  }', '', '  @Override',
            '  public List<DataBinderMapper> collectDependencies() {',
            '    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);',
            '    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());', '    return result;',
            '  }', '', '  private static class InnerBrLookup {',
            f'    static final SparseArray<String> sKeys = new SparseArray<String>({len(names) + 1});', '', '    static {',
            '      sKeys.put(0, "_all");']
    for i, n in enumerate(names):
        out.append(f'      sKeys.put({i + 1}, "{n}");')
    out += ['    }', '  }', '', '  private static class InnerLayoutIdLookup {',
            f'    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>({len(specs)});', '',
            '    static {']
    for c, s in consts:
        out.append(f'      sKeys.put("layout/{s["layout"]}_0", {PKG}.R.layout.{s["layout"]});')
    out += ['    }', '  }', '}', '']
    write(os.path.join(JAVA, *PKG.split('.'), 'DataBinderMapperImpl.java'), '\n'.join(out))

    out = ['package androidx.databinding;', '', 'public class DataBinderMapperImpl extends MergedDataBinderMapper {',
           '  DataBinderMapperImpl() {', f'    addMapper(new {PKG}.DataBinderMapperImpl());', '  }', '}', '']
    write(os.path.join(JAVA, 'androidx', 'databinding', 'DataBinderMapperImpl.java'), '\n'.join(out))

    # No binding adapters of the app's own: the component has no getters.
    write(os.path.join(JAVA, 'androidx', 'databinding', 'DataBindingComponent.java'),
          'package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n')


def main():
    specs = parse()
    br = set()
    for s in specs:
        gen_layout(specs, s)
        gen_binding(specs, s, br)
    gen_mappers(specs, br)


if __name__ == '__main__':
    main()
