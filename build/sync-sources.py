"""Mirrors src/main/java into the build's source folder, less the files that build/out/*.txt list, and the
stand-ins under stubs/ (always built), but for the server stand-in under stubs/server, which the tests' side builds.
A line of a list is a path under src/main/java; one that ends in / stands for the whole folder; # starts a comment."""
import os, shutil, sys

root, dest = sys.argv[1], sys.argv[2]
src = os.path.join(root, 'src', 'main', 'java')
files, folders = set(), []
outdir = os.path.join(root, 'build', 'out')
for name in sorted(os.listdir(outdir)):
    for line in open(os.path.join(outdir, name), encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line.endswith('/'):
            folders.append(line)
        elif line:
            files.add(line)
folders = tuple(folders)
wanted = set()
for d, _, names in os.walk(src):
    for n in names:
        rel = os.path.relpath(os.path.join(d, n), src).replace(os.sep, '/')
        if rel not in files and not rel.startswith(folders):
            wanted.add(rel)
sources = {rel: os.path.join(src, rel) for rel in wanted}
stubs = os.path.join(root, 'stubs')
for d, _, names in os.walk(stubs):
    if os.path.relpath(d, stubs).replace(os.sep, '/').split('/')[0] == 'server':
        continue
    for n in names:
        if n.endswith(('.java', '.kt')):
            rel = os.path.relpath(os.path.join(d, n), stubs).replace(os.sep, '/')
            wanted.add(rel)
            sources[rel] = os.path.join(d, n)
for d, _, names in os.walk(dest):
    for n in names:
        p = os.path.join(d, n)
        if os.path.relpath(p, dest).replace(os.sep, '/') not in wanted:
            os.remove(p)
for rel in wanted:
    s, t = sources[rel], os.path.join(dest, rel)
    if not os.path.exists(t) or os.path.getmtime(t) != os.path.getmtime(s):
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(s, t)
