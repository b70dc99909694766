#!/usr/bin/env bash
# compiles QuareNiaApplication with -sourcepath, i.e. the whole start chain (the app
# that the start reaches) in one javac pass (~10 s), against target/classes (libraries, R, the
# build so far). Writes all errors to target/closure.txt and prints the count per file.
cd "${1:-.}"
rm -rf /tmp/closure-$$ && mkdir -p /tmp/closure-$$
# the generated R first: javac would else take the first commit's R$drawable.java from the source path
javac -nowarn -d target/classes target/generated-sources/r/com/quarenia/trade/R.java
javac -nowarn -Xmaxerrs 100000 -proc:none -d /tmp/closure-$$ -cp "target/classes:$(cat target/cp.txt)" \
  -sourcepath src/main/java:stubs/java:target/generated-sources/r \
  src/main/java/com/quarenia/trade/modules/QuareNiaApplication.java > target/closure.txt 2>&1
rm -rf /tmp/closure-$$
echo "errors: $(grep -c 'error:' target/closure.txt)"
grep -oE "^src/main/java/[^:]+" target/closure.txt | sort | uniq -c | sort -rn | head -${2:-60}
