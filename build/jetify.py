#!/usr/bin/env python3
"""Points class files compiled against the old Android support library at AndroidX, as the
Jetifier of Android's build does: rxlifecycle-components 2.2.2's Rx activities and fragments
extend android.support.v7.app.AppCompatActivity and android.support.v4.app.Fragment, which this
build does not have. Only CONSTANT_Utf8 entries of the constant pool are rewritten (class names,
descriptors, signatures), so the rest of each class file stays valid. Idempotent.
Usage: jetify.py DIR..."""
import os
import struct
import sys

MAP = [
    ("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity"),
    ("android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment"),
    ("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"),
    ("android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/annotation/", "androidx/annotation/"),
]

# Bytes that follow the tag of each constant-pool entry kind (Utf8 is handled apart).
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
         18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack(">H", data[8:10])[0]
    out = bytearray(data[:10])
    pos = 10
    index = 1
    changed = False
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            new = text
            for old, repl in MAP:
                new = new.replace(old.encode(), repl.encode())
            changed |= new != text
            out += bytes([1]) + struct.pack(">H", len(new)) + new
            pos += 3 + length
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
        # Long and double entries take two slots.
        index += 2 if tag in (5, 6) else 1
    out += data[pos:]
    return bytes(out) if changed else None


def main(dirs):
    for top in dirs:
        for root, _, files in os.walk(top):
            for name in files:
                if name.endswith(".class"):
                    path = os.path.join(root, name)
                    with open(path, "rb") as f:
                        new = rewrite(f.read())
                    if new is not None:
                        with open(path, "wb") as f:
                            f.write(new)


if __name__ == "__main__":
    main(sys.argv[1:])
