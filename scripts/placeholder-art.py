#!/usr/bin/python3
"""Writes a placeholder image: one solid shape in one colour, with an optional word on it.

    /usr/bin/python3 scripts/placeholder-art.py NAME COLOUR [WORD] [--circle] [--size WxH]

writes res/drawable/NAME.png. Needs Debian's python3-pil and fonts-wqy-microhei (for Chinese words).
"""
import argparse, os
from PIL import Image, ImageDraw, ImageFont

p = argparse.ArgumentParser()
p.add_argument("name"); p.add_argument("colour"); p.add_argument("word", nargs="?", default="")
p.add_argument("--circle", action="store_true"); p.add_argument("--size", default="160x60")
p.add_argument("--text", default="#FFFFFF")
a = p.parse_args()
w, h = (int(v) for v in a.size.split("x"))
img = Image.new("RGBA", (w, h), (0, 0, 0, 0))
d = ImageDraw.Draw(img)
if a.circle:
    d.ellipse([1, 1, w - 2, h - 2], fill=a.colour)
else:
    d.rounded_rectangle([0, 0, w - 1, h - 1], radius=min(w, h) // 6, fill=a.colour)
if a.word:
    size = h // 2
    font = ImageFont.truetype("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc", size)
    while d.textlength(a.word, font=font) > w - 8 and size > 8:
        size -= 2
        font = ImageFont.truetype("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc", size)
    d.text((w / 2, h / 2), a.word, fill=a.text, font=font, anchor="mm")
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
img.save(os.path.join(top, "res/drawable", a.name + ".png"), optimize=True)
