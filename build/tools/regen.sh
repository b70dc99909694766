#!/usr/bin/env bash
# Run from a checkout's root. Recomputes which first-commit files
# compile and rewrites the <excludes> block of pom.xml to leave out exactly the rest:
#  1. drops .kt files that kotlinc rejects until the Kotlin stage passes (target/kt-dropped.txt);
#  2. javac fixpoint over all Java files with the Kotlin classes (target/dropped.txt);
#  3. writes the compressed excludes into pom.xml and runs `mvn -o compile` to confirm.
set -u
cd "${1:-.}"
mvn -q -o initialize >/dev/null 2>&1 || mvn -q initialize
[ -s target/cp.txt ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
: > target/kt-dropped.txt; : > target/dropped.txt
write_excludes() {
python3 - <<'PY'
import subprocess,re
pats=subprocess.run(['python3','build/tools/compress.py'],capture_output=True,text=True).stdout
p=open('pom.xml').read()
p=re.sub(r'(            <exclude>[^\n]*</exclude>\n)+', '', p)
p=re.sub(r'\n(\s*\n)+(\s*</excludes>)', r'\n\2', p)
p=p.replace('            <!-- Left out of the build: see README.md, "Out of the build". -->\n','            <!-- Left out of the build: see README.md, "Out of the build". -->\n            <exclude>com/quarenia/trade/R$drawable.java</exclude>\n'+pats+('\n' if pats.strip() else ''),1)
open('pom.xml','w').write(p)
PY
}
for i in $(seq 1 25); do
  write_excludes
  rm -rf target/classes/com/quarenia target/classes/unnamed
  out=$(mvn -q -o generate-sources 2>&1)
  bad=$(echo "$out" | grep -oE "ERROR.*file://[^:]*/target/kotlin-in/[^:]*\.kt" | sed -E 's|.*/target/kotlin-in/||' | sort -u)
  if [ -z "$bad" ]; then
    if echo "$out" | grep -q ERROR; then echo "$out" | grep ERROR | head -20; echo "regen: generate-sources failed (not a .kt error)"; exit 1; fi
    break
  fi
  echo "kt drop: $(echo $bad)"
  echo "$bad" >> target/kt-dropped.txt; sort -u -o target/kt-dropped.txt target/kt-dropped.txt
done
python3 build/tools/fixpoint.py --all || exit 1
write_excludes
mvn -q -o compile 2>&1 | grep ERROR | head -20
../shared/progress 2>/dev/null || true
