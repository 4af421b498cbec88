"""Build step: adapts the AARs' resources to what Debian's aapt2 accepts (see BUILD-NOTES):
material's <macro> elements are inlined, and a declare-styleable that two libraries declare is merged."""
import glob, os, re, sys

root = sys.argv[1]
files = glob.glob(os.path.join(root, '*', 'res', 'values*', '*.xml'))
macros = {}
for f in files:
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
        macros[m.group(1)] = m.group(2).strip()
for f in glob.glob(os.path.join(root, '*', 'res', '*', '*.xml')):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
seen = {}
for f in sorted(files):
    s = open(f, encoding='utf-8').read()
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
    t = t.replace('<attr name="android:lStar"/>', '')  # not in API 29's framework-res
    t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
    for m in list(re.finditer(r'<declare-styleable name="([^"]+)">.*?</declare-styleable>', t, re.S)):
        name = m.group(1)
        if name in seen and seen[name] != f:
            other = open(seen[name], encoding='utf-8').read()
            om = re.search(r'<declare-styleable name="%s">(.*?)</declare-styleable>' % re.escape(name), other, re.S)
            have = set(re.findall(r'<attr name="([^"]+)"', om.group(1)))
            add = [a for a in re.findall(r'<attr name="([^"]+)"[^>]*?/>', m.group(0)) if a not in have]
            extra = ''.join('<attr name="%s"/>' % a for a in add)
            other = other.replace(om.group(0), om.group(0).replace('</declare-styleable>', extra + '</declare-styleable>'))
            open(seen[name], 'w', encoding='utf-8').write(other)
            t = t.replace(m.group(0), '')
        else:
            seen[name] = f
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
