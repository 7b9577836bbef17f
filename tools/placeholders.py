#!/usr/bin/env python3
"""Writes the placeholder PNGs under src/main/res: one solid shape each, no real art.

Coin icons (every R.drawable named in unnamed/CryptoIcons*.java) are 48x48 circles whose colour
comes from the name's hash. Run from the project root: python3 tools/placeholders.py
"""
import colorsys, glob, hashlib, os, re, struct, zlib

RES = "src/main/res"


def png(path, w, h, rgba, inside):
    """Indexed PNG: palette 0 is transparent, 1 is rgba; inside(x, y) picks the shape."""
    rows = b"".join(b"\0" + bytes(1 if inside(x, y) else 0 for x in range(w)) for y in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    data = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes([0, 0, 0]) + bytes(rgba[:3])) + chunk(b"tRNS", bytes([0, rgba[3]]))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)


def hexc(s):
    s = s.lstrip("#")
    return (int(s[2:4], 16), int(s[4:6], 16), int(s[6:8], 16), int(s[0:2], 16)) if len(s) == 8 else \
        (int(s[0:2], 16), int(s[2:4], 16), int(s[4:6], 16), 255)


def hashed(name):
    h = int.from_bytes(hashlib.md5(name.encode()).digest()[:4], "big")
    r, g, b = colorsys.hsv_to_rgb((h % 360) / 360.0, 0.55 + (h >> 9) % 30 / 100.0, 0.80)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


def circle(w, h=None):
    h = h or w
    return lambda x, y: (x + 0.5 - w / 2) ** 2 + (y + 0.5 - h / 2) ** 2 <= (min(w, h) / 2) ** 2


full = lambda x, y: True


def screen_slot(x0):
    """A portrait screen with the price row cut out at x0, so left, centre and right differ."""
    return lambda x, y: 8 <= x < 40 and 2 <= y < 46 and not (x0 <= x < x0 + 12 and 28 <= y < 36)

# name: (width, height, colour, shape) for every other drawable the code and resources name.
OTHER = {f"bg_install_{k}": (48, 24, c, full) for k, c in {
    "alpha_black": "66000000", "alpha_white": "66FFFFFF", "black": "212121", "blue": "1E88E5",
    "gray": "9E9E9E", "green": "43A047", "purple": "8E24AA", "red": "E53935", "white": "FAFAFA",
    "yellow": "FDD835"}.items()}
OTHER.update({f"bg_widget_{k}": (32, 32, c, full) for k, c in {
    "black": "1C1C1E", "blue": "1565C0", "green": "2E7D32", "purple": "6A1B9A", "red": "C62828",
    "yellow": "F9A825"}.items()})
OTHER.update({
    "ic_base_currency": (24, 24, "5C6BC0", circle(24)), "ic_settings_update": (24, 24, "26A69A", circle(24)),
    "ic_settings_dark_theme": (24, 24, "455A64", circle(24)), "ic_settings_share": (24, 24, "42A5F5", circle(24)),
    "ic_settings_review": (24, 24, "FFB300", circle(24)), "ic_settings_more_apps": (24, 24, "AB47BC", circle(24)),
    "ic_bg_item_divider": (48, 2, "BDBDBD", full), "ic_bitcoin_universal": (48, 48, "F7931A", circle(48)),
    "ic_capital_logo": (96, 24, "FFFFFF", full), "ic_currency_logo": (96, 24, "FFFFFF", full),
    "ic_small_capital_logo": (24, 24, "FFFFFF", full), "ic_small_currency_logo": (24, 24, "FFFFFF", full),
    "ic_color_cycle_black_night": (24, 24, "000000", circle(24)), "ic_color_cycle_common": (24, 24, "FFFFFF", circle(24)),
    "ic_example_home_screen": (160, 90, "607D8B", full), "ic_example_notification": (160, 60, "78909C", full),
    "ic_wallpaper_price_position_left": (48, 48, "3949AB", screen_slot(11)),
    "ic_wallpaper_price_position_center": (48, 48, "3949AB", screen_slot(18)),
    "ic_wallpaper_price_position_right": (48, 48, "3949AB", screen_slot(25)),
    "ic_launcher": (48, 48, "F7931A", circle(48)),
    "ic_nav_catalogue": (24, 24, "FFFFFF", full), "ic_nav_pro_tools": (24, 24, "FFFFFF", circle(24)),
    "ic_nav_my_collection": (24, 24, "FFFFFF", lambda x, y: 4 <= y < 20),
})
OTHER.update({f"ic_widget_{w}_{h}": (32 * w, 32 * h, "546E7A", full) for w in range(1, 5) for h in range(1, 5)})

if __name__ == "__main__":
    src = "".join(open(f).read() for f in glob.glob("src/main/java/unnamed/CryptoIcons*.java"))
    for name in sorted(set(re.findall(r"R\.drawable\.(\w+)", src))):
        png(f"{RES}/drawable-nodpi/{name}.png", 48, 48, hashed(name), circle(48))
    for name, (w, h, c, shape) in OTHER.items():
        png(f"{RES}/drawable/{name}.png", w, h, hexc(c), shape)
    for n in [0, 41, 42, 43, 44, 45, 46, 47, 49, 50, 51, 52, 54, 56, 63, 64, 65, 66, 67, 68]:
        name = f"wallpaper{n:02d}"
        png(f"{RES}/drawable-nodpi/{name}.png", 108, 192, hashed(name), full)
