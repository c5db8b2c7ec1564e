#!/usr/bin/env python3
"""Swaps two resource type ids of the app package (0x7f) after Debian's aapt v1 has run.

aapt v1 always gives "attr" the first type id (0x7f01xxxx), while the code names its anim
resources by number from a build in which anim came first. public.xml pins anim to the type
id given here; this swaps that id with 1 in resources.arsc, in every compiled XML file of the
resources APK and in the generated R.java files, so that each number names the same resource
everywhere. Usage: swap-res-types.py TYPE_ID RESOURCES_APK R_JAVA_DIR
"""
import os
import re
import struct
import sys
import zipfile

REFERENCE_TYPES = {0x01, 0x02, 0x07, 0x08}  # reference, attribute and their dynamic forms


def u16(buf, off):
    return struct.unpack_from('<H', buf, off)[0]


def u32(buf, off):
    return struct.unpack_from('<I', buf, off)[0]


def remap(res_id, a, b):
    t = (res_id >> 16) & 0xff
    if res_id >> 24 != 0x7f or t not in (a, b):
        return res_id
    return (res_id & 0xff00ffff) | ((b if t == a else a) << 16)


def fix_id(buf, off, a, b):
    struct.pack_into('<I', buf, off, remap(u32(buf, off), a, b))


def fix_value(buf, off, a, b):
    """A Res_value: size, res0, dataType, data."""
    if buf[off + 3] in REFERENCE_TYPES:
        fix_id(buf, off + 4, a, b)


def fix_package(buf, start, header_size, size, a, b):
    if u32(buf, start + 8) != 0x7f:
        return
    # A type's name is the type string at index id - 1: swap the two offsets.
    pool = start + u32(buf, start + 268)
    offsets = pool + u16(buf, pool + 2)
    ia, ib = offsets + 4 * (a - 1), offsets + 4 * (b - 1)
    va, vb = u32(buf, ia), u32(buf, ib)
    struct.pack_into('<I', buf, ia, vb)
    struct.pack_into('<I', buf, ib, va)
    off = start + header_size
    while off < start + size:
        kind, chunk_header, chunk_size = u16(buf, off), u16(buf, off + 2), u32(buf, off + 4)
        if kind in (0x0201, 0x0202):  # type, type spec
            t = buf[off + 8]
            buf[off + 8] = b if t == a else a if t == b else t
        if kind == 0x0201:
            count, entries = u32(buf, off + 12), off + u32(buf, off + 16)
            for i in range(count):
                entry_offset = u32(buf, off + chunk_header + 4 * i)
                if entry_offset == 0xffffffff:
                    continue
                e = entries + entry_offset
                entry_size, flags = u16(buf, e), u16(buf, e + 2)
                if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
                    fix_id(buf, e + 8, a, b)
                    m = e + entry_size
                    for _ in range(u32(buf, e + 12)):
                        fix_id(buf, m, a, b)
                        fix_value(buf, m + 4, a, b)
                        m += 12
                else:
                    fix_value(buf, e + entry_size, a, b)
        off += chunk_size


def fix_table(buf, a, b):
    off = u16(buf, 2)
    while off < len(buf):
        kind, header_size, size = u16(buf, off), u16(buf, off + 2), u32(buf, off + 4)
        if kind == 0x0200:
            fix_package(buf, off, header_size, size, a, b)
        off += size


def fix_xml(buf, a, b):
    off = u16(buf, 2)
    while off < len(buf):
        kind, header_size, size = u16(buf, off), u16(buf, off + 2), u32(buf, off + 4)
        if kind == 0x0180:  # resource map: the attribute ids
            for p in range(off + header_size, off + size, 4):
                fix_id(buf, p, a, b)
        elif kind == 0x0102:  # start element: each attribute's typed value
            ext = off + header_size
            first, step, count = u16(buf, ext + 8), u16(buf, ext + 10), u16(buf, ext + 12)
            for i in range(count):
                fix_value(buf, ext + first + i * step + 12, a, b)
        off += size


def main(type_id, apk, r_dir):
    a, b = 1, int(type_id, 0)
    with zipfile.ZipFile(apk) as zin:
        items = [(info, bytearray(zin.read(info))) for info in zin.infolist()]
    for info, data in items:
        if info.filename == 'resources.arsc':
            fix_table(data, a, b)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            fix_xml(data, a, b)
    with zipfile.ZipFile(apk + '.tmp', 'w') as zout:
        for info, data in items:
            zout.writestr(info, bytes(data))
    os.replace(apk + '.tmp', apk)
    hex_id = re.compile(r'0x7f[0-9a-f]{6}')
    for root, _, files in os.walk(r_dir):
        for name in files:
            path = os.path.join(root, name)
            with open(path) as f:
                text = f.read()
            text = hex_id.sub(lambda m: '0x%08x' % remap(int(m.group(0), 16), a, b), text)
            with open(path, 'w') as f:
                f.write(text)


if __name__ == '__main__':
    main(*sys.argv[1:])
