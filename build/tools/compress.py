#!/usr/bin/env python3
"""turns target/dropped.txt (plus target/kt-dropped.txt) into the
fewest pom <exclude> patterns: a folder whose every source file is out becomes folder/*."""
import os, sys
base = 'src/main/java'
drop = set(l.strip() for l in open('target/dropped.txt') if l.strip())
if os.path.exists('target/kt-dropped.txt'):
    drop |= set(l.strip() for l in open('target/kt-dropped.txt') if l.strip())
allf = {}
for r, _, fs in os.walk(base):
    for f in fs:
        if f.endswith(('.java', '.kt')):
            rel = os.path.relpath(os.path.join(r, f), base)
            if rel != 'com/quarenia/trade/R$drawable.java':
                allf[rel] = rel in drop
def all_out(folder):
    # excludes apply to every source root: never cover a folder that generated R or stubs/ share
    if any(os.path.isdir(os.path.join(r, folder)) for r in ('target/generated-sources/r', 'stubs/java')):
        return False
    fs = [k for k in allf if k.startswith(folder + '/')]
    return fs and all(allf[k] for k in fs)
pats = []; covered = set()
for rel in sorted(k for k, v in allf.items() if v):
    if rel in covered: continue
    parts = rel.split('/'); best = None
    for i in range(1, len(parts)):
        folder = '/'.join(parts[:i])
        if all_out(folder): best = folder; break
    if best:
        pats.append(best + '/**'); covered |= {k for k in allf if k.startswith(best + '/')}
    else:
        pats.append(rel); covered.add(rel)
print('\n'.join('            <exclude>%s</exclude>' % p for p in pats))
