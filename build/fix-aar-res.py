"""Copies each unpacked AAR's res folder (from sys.argv[1]/<name>/res to sys.argv[2]/<name>/res), rewriting
the aapt2 syntax that Debian's aapt v1 rejects, and writes the AAR's package name beside it."""
import os, re, shutil, sys

src, dest = sys.argv[1], sys.argv[2]

def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>',
                  lambda m: m.group(0) if not m.group(2).endswith('%') else
                  '<item type="dimen" format="fraction" name="%s">%s</item>' % (m.group(1), m.group(2)), text)

    def styleable(m):
        body, seen = m.group(2), set()
        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            if name.startswith('android:'):
                return re.sub(r'\s+format="[^"]*"', '', a.group(0))
            return a.group(0)
        body = re.sub(r'<attr\b[^>]*/>|<attr\b[^>]*>.*?</attr>', attr, body, flags=re.S)
        return m.group(1) + body + m.group(3)
    return re.sub(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)

for name in sorted(os.listdir(src)):
    res = os.path.join(src, name, 'res')
    out = os.path.join(dest, name)
    stamp = os.path.join(out, '.done')
    if os.path.exists(stamp):
        continue
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    manifest = os.path.join(src, name, 'AndroidManifest.xml')
    if os.path.exists(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        if m:
            open(os.path.join(out, 'package'), 'w').write(m.group(1))
    if os.path.isdir(res) and os.listdir(res):
        shutil.copytree(res, os.path.join(out, 'res'))
        for folder in os.listdir(os.path.join(out, 'res')):
            if folder.startswith('values'):
                d = os.path.join(out, 'res', folder)
                for f in os.listdir(d):
                    p = os.path.join(d, f)
                    t = open(p, encoding='utf-8').read()
                    open(p, 'w', encoding='utf-8').write(fix_values(t))
        # ids that a layout uses before the layout that declares them
        ids = set()
        for d, _, names in os.walk(os.path.join(out, 'res')):
            for f in names:
                if f.endswith('.xml') and not os.path.basename(d).startswith('values'):
                    ids.update(re.findall(r'"@\+id/([A-Za-z0-9_.]+)"', open(os.path.join(d, f), encoding='utf-8').read()))
        if ids:
            os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
            with open(os.path.join(out, 'res', 'values', 'aapt-ids.xml'), 'w', encoding='utf-8') as o:
                o.write('<resources>\n%s</resources>\n' % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    open(stamp, 'w').close()
