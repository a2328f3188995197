"""Trims the R classes that aapt v1 writes (each holds every resource) to what is read from them:
an AAR's package keeps the entries of the AAR's R.txt, which its classes read at run time; the program's
packages keep the entries that src/main/java names as R.<type>.<name>. The ids stay as aapt gave them.
Usage: trim-r.py <R sources> <unpacked AARs> <src/main/java>"""
import os, re, sys

rout, aars, src = sys.argv[1:4]
used = set()
for d, _, names in os.walk(src):
    for n in names:
        if n.endswith(('.java', '.kt')):
            used.update(re.findall(r'\bR\.(\w+)\.(\w+)', open(os.path.join(d, n), encoding='utf-8', errors='replace').read()))
by_package = {}
for name in os.listdir(aars):
    manifest, rtxt = os.path.join(aars, name, 'AndroidManifest.xml'), os.path.join(aars, name, 'R.txt')
    if os.path.exists(manifest) and os.path.exists(rtxt):
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        keep = by_package.setdefault(pkg, set())
        for line in open(rtxt, encoding='utf-8'):
            parts = line.split()
            if len(parts) >= 3:
                keep.add((parts[1], parts[2]))

field = re.compile(r'\s*public static final int(\[\])? (\w+)\s*=')
for d, _, names in os.walk(rout):
    for n in names:
        if n != 'R.java':
            continue
        path = os.path.join(d, n)
        text = open(path, encoding='utf-8').read()
        pkg = re.search(r'^package ([\w.]+);', text, re.M).group(1)
        keep = by_package.get(pkg, used)
        text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
        out, kind, skipping, annotations = [], None, False, []
        for line in text.splitlines():
            if line.strip().startswith('@'):
                annotations.append(line)
                continue
            if skipping:
                skipping = not line.rstrip().endswith(';')
                continue
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                kind = m.group(1)
            m = field.match(line)
            if m and kind != 'R' and (kind, m.group(2)) not in keep:
                skipping = not line.rstrip().endswith(';')
                annotations = []
                continue
            out.extend(annotations)
            annotations = []
            if line.strip():
                out.append(line)
        open(path, 'w', encoding='utf-8').write('\n'.join(out) + '\n')
