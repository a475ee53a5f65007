#!/usr/bin/env python3
"""Stand-in for the app's servers (labels, village database, organisations, forms, registration,
saved forms, offline map data and the update check), which can't be had here. It answers every
host of stubs/hosts over TLS on 127.0.0.1:443 from the data files in --data, re-read on each
request, and keeps what it is sent (registrations, saved forms) in --store.

    python3 stubs/server.py --data stubs/data --store target/stubs/store \
        --cert target/stubs/cert.pem --key target/stubs/key.pem
"""
import argparse
import io
import json
import math
import os
import sqlite3
import ssl
import struct
import tempfile
import threading
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

ARGS = None
LOCK = threading.Lock()


def data(name):
    with open(os.path.join(ARGS.data, name), encoding="utf-8") as f:
        return json.load(f)


def stored(name, default):
    path = os.path.join(ARGS.store, name)
    if not os.path.exists(path):
        return default
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def store(name, value):
    path = os.path.join(ARGS.store, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        json.dump(value, f, ensure_ascii=False, indent=1)


# ---- label server -----------------------------------------------------------------------------

def languages(q, form):
    langs = data("labels.json")["languages"]
    return {"responseType": "1", "text": json.dumps(langs, ensure_ascii=False)}


def tool_labels(q, form):
    labels = data("labels.json")
    if q.get("tool_id") != labels["tool_id"]:
        return {"responseType": "0", "text": "[]"}
    rows = [{"label_uid": uid, "labelname": texts[0]} for uid, texts in labels["labels"].items()]
    return {"responseType": "1", "text": json.dumps(rows, ensure_ascii=False)}


def translations(q, form):
    labels = data("labels.json")
    if q.get("tool_id") != labels["tool_id"]:
        return {"responseType": "0", "text": "[]"}
    others = labels["languages"][1:]
    rows = [{"label_uid": uid, "labelname": texts[0],
             "translation": [{"lang_id": lang["id"], "translation": text}
                             for lang, text in zip(others, texts[1:])]}
            for uid, texts in labels["labels"].items()]
    return {"responseType": "1", "text": json.dumps(rows, ensure_ascii=False)}


# ---- village database -------------------------------------------------------------------------

def check_db_update(q, form):
    version = data("villages.json")["version"]
    return {"status": "true", "version": version,
            "url": "https://db.crowdmap.example/files/village_data_%s.zip" % version}


def village_zip(version):
    villages = data("villages.json")
    if villages["version"] != version:
        return None
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, "village_data.db")
        db = sqlite3.connect(path)
        db.executescript(
            "CREATE TABLE mst_states(id TEXT, strState TEXT);"
            "CREATE TABLE rel_state_districts(id TEXT, intStateId TEXT, strDistrict TEXT);"
            "CREATE TABLE rel_district_blocks(id TEXT, intDistrictId TEXT, strBlock TEXT);"
            "CREATE TABLE rel_block_villages(id TEXT, intBlockId TEXT, strVillage TEXT);")
        for state in villages["states"]:
            db.execute("INSERT INTO mst_states VALUES(?,?)", (state["id"], state["name"]))
            for district in state["districts"]:
                db.execute("INSERT INTO rel_state_districts VALUES(?,?,?)", (district["id"], state["id"], district["name"]))
                for block in district["blocks"]:
                    db.execute("INSERT INTO rel_district_blocks VALUES(?,?,?)", (block["id"], district["id"], block["name"]))
                    for village in block["villages"]:
                        db.execute("INSERT INTO rel_block_villages VALUES(?,?,?)", (village["id"], block["id"], village["name"]))
        db.commit()
        db.close()
        out = io.BytesIO()
        with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
            z.write(path, "village_data.db")
        return out.getvalue()


# ---- organisations, forms, registration, saved forms ------------------------------------------

def organizations(q, form):
    if not form.get("username") or not form.get("password"):
        return {"responseType": "0", "text": "username and password are required"}
    orgs = data("organizations.json").get(form.get("district_id", ""))
    if not orgs:
        return {"responseType": "0", "text": "no organisations in this district"}
    return {"responseType": "1", "text": json.dumps(orgs, ensure_ascii=False)}


def get_forms(q, form):
    forms = data("forms.json")
    if form.get("date", "") >= forms["form-date"]:
        return {"status": "false", "msg": "The forms are up to date"}
    return forms


def register_user(q, form):
    name, phone = form.get("name", "").strip(), form.get("phone", "").strip()
    if not name:
        return {"status": "false", "user_id": "0", "msg": "Name is required"}
    if len(phone) != 10 or not phone.isdigit():
        return {"status": "false", "user_id": "0", "msg": "A 10-digit phone number is required"}
    with LOCK:
        users = stored("users.json", [])
        if any(user["phone"] == phone for user in users):
            return {"status": "false", "user_id": "0", "msg": "This phone number is already registered"}
        user = dict(form, user_id=str(len(users) + 1))
        users.append(user)
        store("users.json", users)
    return {"status": "true", "user_id": user["user_id"], "msg": "Registered successfully"}


def save_form(q, form):
    if form.get("user_id", "0") in ("", "0"):
        return {"status": "failed", "msg": "The form has no user_id"}
    answers = form.get("answers", "")
    if answers in ("", "{}"):
        return {"status": "failed", "msg": "The form has no answers"}
    with LOCK:
        saved = stored("forms.json", [])
        saved.append(form)
        store("forms.json", saved)
    return {"status": "success"}


# ---- offline map data -------------------------------------------------------------------------

def state_list(q, form):
    states = data("mapdata.json")["states"]
    return {"responseTypegetStateList": "1",
            "getgnStateNameList": json.dumps([s["name"] for s in states]),
            "getgnStateCodeList": json.dumps([s["code"] for s in states])}


def find(items, code):
    return next((item for item in items if item["code"] == code), None)


def pa_list(q, form):
    states = data("mapdata.json")["states"]
    if "sc" in q:
        state = find(states, q["sc"])
        if state is None or q.get("sn") != state["name"]:
            return {"responseTypegetgnPAList": "0", "message": "Unknown state"}
        return {"responseTypegetgnPAList": "1",
                "getgnDistNameList": json.dumps([d["name"] for d in state["districts"]]),
                "getgnDistCodeList": json.dumps([d["code"] for d in state["districts"]])}
    state = find(states, q.get("stateCode", ""))
    district = find(state["districts"], q.get("distCode", "")) if state else None
    if district is None or q.get("stateName") != state["name"] or q.get("distName") != district["name"]:
        return {"responseTypegetgnPAList": "0", "message": "Unknown district"}
    return {"responseTypegetgnPAList": "1",
            "getgnBlockNameList": json.dumps([b["name"] for b in district["blocks"]]),
            "getgnBlockCodeList": json.dumps([b["code"] for b in district["blocks"]])}


def all_blocks():
    for state in data("mapdata.json")["states"]:
        for district in state["districts"]:
            for block in district["blocks"]:
                yield block


def download_link(q, form):
    code = q.get("code", "")
    if find(list(all_blocks()), code) is None:
        return {"status": "false", "msg": "No offline map for this block"}
    return {"status": "true", "link": "https://data.example/tiles/%s.mbtiles" % code}


def png(width, height, rgb):
    raw = b"".join(b"\0" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def tile_range(bounds, zoom):
    """The tiles (x, y in the TMS scheme of MBTiles) that cover bounds [west, south, east, north]."""
    n = 2 ** zoom

    def x(lon):
        return int((lon + 180) / 360 * n)

    def y(lat):
        r = math.radians(lat)
        return int((1 - math.log(math.tan(r) + 1 / math.cos(r)) / math.pi) / 2 * n)
    west, south, east, north = bounds
    for tx in range(x(west), x(east) + 1):
        for ty in range(y(north), y(south) + 1):
            yield tx, n - 1 - ty


def mbtiles(code):
    block = find(list(all_blocks()), code)
    if block is None:
        return None
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, "block.mbtiles")
        db = sqlite3.connect(path)
        db.executescript("CREATE TABLE metadata(name TEXT, value TEXT);"
                         "CREATE TABLE tiles(zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB);")
        meta = {"name": block["name"], "format": "png", "type": "baselayer", "minzoom": "10", "maxzoom": "12",
                "bounds": ",".join(str(b) for b in block["bounds"])}
        db.executemany("INSERT INTO metadata VALUES(?,?)", meta.items())
        tile = png(256, 256, (199, 227, 181))
        for zoom in (10, 11, 12):
            for tx, ty in tile_range(block["bounds"], zoom):
                db.execute("INSERT INTO tiles VALUES(?,?,?,?)", (zoom, tx, ty, tile))
        db.commit()
        db.close()
        with open(path, "rb") as f:
            return f.read()


# ---- update check -----------------------------------------------------------------------------

def check_update(q, form):
    update = data("update.json")
    return {"version": update["version"], "url": "https://updates.example/apk/" + update["file"]}


def apk(name):
    update = data("update.json")
    if name != update["file"]:
        return None
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        z.writestr("AndroidManifest.xml", "version " + update["version"])
    return out.getvalue()


ROUTES = {
    ("labels.crowdmap.example", "/Api/getLanguages"): languages,
    ("labels.crowdmap.example", "/Api/getToolLabels"): tool_labels,
    ("labels.crowdmap.example", "/Api/getlabelsTranslation"): translations,
    ("db.crowdmap.example", "/api/check-db-update"): check_db_update,
    ("data.commonsportal.example", "/organizations/getList/"): organizations,
    ("api.crowdmap.example", "/mapping/api/get-forms"): get_forms,
    ("apps.survey.example", "/mapping/api/get-forms"): get_forms,
    ("api.crowdmap.example", "/mapping/api/register-user"): register_user,
    ("apps.example", "/mapping/api/save-form"): save_form,
    ("data.example", "/explore/php/getStateList.php"): state_list,
    ("data.example", "/explore/php/getPAList.php"): pa_list,
    ("data.example", "/clart/getDownloadLink.php"): download_link,
    ("updates.example", "/mapping/api/check-update"): check_update,
}

FILES = {
    ("db.crowdmap.example", "/files/village_data_", ".zip"): village_zip,
    ("data.example", "/tiles/", ".mbtiles"): mbtiles,
    ("updates.example", "/apk/", ""): apk,
}


def single(values):
    return {key: value[-1] for key, value in values.items()}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def handle_any(self, form):
        host = self.headers.get("Host", "").split(":")[0]
        url = urlsplit(self.path)
        query = single(parse_qs(url.query))
        route = ROUTES.get((host, url.path))
        try:
            if route:
                body = json.dumps(route(query, form), ensure_ascii=False).encode("utf-8")
                return self.answer(200, body, "application/json; charset=utf-8")
            for (file_host, prefix, suffix), maker in FILES.items():
                if host == file_host and url.path.startswith(prefix) and url.path.endswith(suffix):
                    content = maker(unquote(url.path[len(prefix):len(url.path) - len(suffix)]))
                    if content is not None:
                        return self.answer(200, content, "application/octet-stream")
        except (OSError, ValueError, KeyError) as e:
            return self.answer(500, str(e).encode("utf-8"), "text/plain")
        self.answer(404, b"not found", "text/plain")

    def do_GET(self):
        self.handle_any({})

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        self.handle_any(single(parse_qs(body, keep_blank_values=True)))

    def log_message(self, format, *args):
        if ARGS.verbose:
            super().log_message(format, *args)


def main():
    global ARGS
    parser = argparse.ArgumentParser(description="Stand-in for the app's servers")
    parser.add_argument("--data", required=True)
    parser.add_argument("--store", required=True)
    parser.add_argument("--cert", required=True)
    parser.add_argument("--key", required=True)
    parser.add_argument("--port", type=int, default=443)
    parser.add_argument("--verbose", action="store_true")
    ARGS = parser.parse_args()
    os.makedirs(ARGS.store, exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(ARGS.cert, ARGS.key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("stub server on 127.0.0.1:%d" % ARGS.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
