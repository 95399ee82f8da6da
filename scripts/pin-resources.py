#!/usr/bin/env python3
"""Writes res/values/ids.xml and res/values/public.xml from src/main/java/com/obrerel/tvcp/R.java.

Every id R.java names is declared and pinned; every other resource is pinned when res/ defines it,
so aapt gives each resource the code uses the id that R.java holds. Run it after adding resources
and commit its output.
"""
import os, re

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rjava = open(os.path.join(top, "src/main/java/com/obrerel/tvcp/R.java"), encoding="utf-8").read()
res = os.path.join(top, "res")

pinned = {}
for block in re.finditer(r"class (\w+) \{(.*?)\}", rjava, re.S):
    for name, value in re.findall(r"int (\w+) = (0x[0-9a-fA-F]+);", block.group(2)):
        pinned.setdefault(block.group(1), []).append((name, value))

defined = {}
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for f in os.listdir(os.path.join(res, folder)):
        if kind != "values":
            defined[(kind, f.split(".")[0])] = f.split(".")[0]
        elif f not in ("public.xml", "ids.xml"):
            text = open(os.path.join(res, folder, f), encoding="utf-8").read()
            for tag, name in re.findall(r"<(string|color|dimen|style|string-array|array)\s+name=\"([\w.]+)\"", text):
                defined[({"string-array": "array"}.get(tag, tag), name.replace(".", "_"))] = name

with open(os.path.join(res, "values/ids.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name, _ in pinned.get("id", []):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write("</resources>\n")

with open(os.path.join(res, "values/public.xml"), "w", encoding="utf-8") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, entries in pinned.items():
        for name, value in entries:
            if kind == "id" or (kind, name) in defined:
                out.write('    <public type="%s" name="%s" id="%s"/>\n' % (kind, defined.get((kind, name), name), value))
    out.write("</resources>\n")
