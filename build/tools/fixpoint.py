#!/usr/bin/env python3
"""javac fixpoint over the project's Java files. Compiles every
candidate .java (src/main/java minus the pom's excludes, unless --all), drops the files javac
reports errors in, and repeats until the rest compiles. Prints the files left out.
Run from a checkout after `bash build/resources.sh` (R and unpacked AAR classes in target/)."""
import os, re, subprocess, sys, fnmatch, tempfile
root = os.getcwd()
cp = [p for p in open('target/cp.txt').read().strip().split(':') if p.endswith('.jar')]
cp = ['target/classes'] + cp
excludes = re.findall(r"<exclude>([^<]+)</exclude>", open("pom.xml").read())
use_all = '--all' in sys.argv
def excluded(rel):
    return any(fnmatch.fnmatch(rel, e.replace("**", "*")) for e in excludes)
files = []
for base in ['src/main/java', 'stubs/java', 'target/generated-sources/r']:
    for r, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java'):
                p = os.path.join(r, f); rel = os.path.relpath(p, base)
                if base == 'src/main/java' and (rel == 'com/quarenia/trade/R$drawable.java' or (not use_all and excluded(rel))):
                    continue
                files.append(p)
kt_out = 'target/kt-classes' if os.path.isdir('target/kt-classes') else None
out = tempfile.mkdtemp()
dropped = []
while True:
    with open(out + '/args', 'w') as f:
        f.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-implicit:none', '-proc:none', '-d', out + '/c',
                        '-cp', ':'.join(cp + ([kt_out] if kt_out else [])), '@' + out + '/args'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stdout + r.stderr, re.M))
    bad = {os.path.relpath(b, root) if os.path.isabs(b) else b for b in bad}
    if r.returncode == 0 or not bad:
        if r.returncode != 0: print(r.stderr[-3000:])
        break
    protect = [b for b in bad if not b.startswith('src/main/java')]
    if protect:
        print('errors outside src/main/java:', protect); print((r.stdout + r.stderr)[-5000:]); sys.exit(1)
    dropped += sorted(bad)
    files = [f for f in files if f not in bad]
    print(f'dropped {len(bad)}, left {len(files)}', file=sys.stderr)
open('target/dropped.txt', 'w').write('\n'.join(d[len('src/main/java/'):] for d in sorted(dropped)) + '\n')
print(len(dropped), 'dropped; list in target/dropped.txt')
