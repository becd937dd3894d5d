#!/usr/bin/env python3
"""Stand-in server for the launcher, serving on localhost:8765 (or the port given as the first argument).

It stands in for the app's own server (/api/...), the download host (/files/...), the weather API
(/weather/...) and the YouTube Data API (/youtube/v3/...). Each endpoint is one function in ROUTES.
"""
import hashlib
import io
import json
import os
import struct
import sys
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

ROUTES = {}


def route(path):
    def register(handler):
        ROUTES[path] = handler
        return handler
    return register


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        handler = ROUTES.get(url.path)
        if handler is None:
            self.send_error(404)
            return
        status, content_type, body = handler(query)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def answer_json(value, status=200):
    return status, "application/json; charset=utf-8", json.dumps(value)


@route("/youtube/v3/playlistItems")
def playlist_items(query):
    """YouTube Data API playlistItems.list from data/playlists.json ([videoId, title] per playlist),
    a page of maxResults items from the offset that pageToken carries; snippet only when part asks."""
    with open(os.path.join(DATA, "playlists.json"), encoding="utf-8") as f:
        videos = json.load(f).get(query.get("playlistId"))
    if videos is None:
        return answer_json({"error": {"code": 404, "message": "playlistNotFound"}}, 404)
    start, size = int(query.get("pageToken") or 0), int(query.get("maxResults", 5))
    thumbnail = {"url": "http://localhost:8765/youtube/thumbnail.png", "width": 32, "height": 18}
    items = []
    for position, (video_id, title) in enumerate(videos[start:start + size], start):
        item = {"kind": "youtube#playlistItem", "id": "%s-%d" % (query["playlistId"], position)}
        if "snippet" in query.get("part", "").split(","):
            item["snippet"] = {"title": title, "playlistId": query["playlistId"], "position": position,
                               "thumbnails": {"default": thumbnail, "medium": thumbnail},
                               "resourceId": {"kind": "youtube#video", "videoId": video_id}}
        items.append(item)
    page = {"kind": "youtube#playlistItemListResponse", "items": items,
            "pageInfo": {"totalResults": len(videos), "resultsPerPage": size}}
    if start + size < len(videos):
        page["nextPageToken"] = str(start + size)
    return answer_json(page)


@route("/youtube/thumbnail.png")
def thumbnail(query):
    """The placeholder thumbnail of every playlist video."""
    with open(os.path.join(DATA, "thumbnail.png"), "rb") as f:
        return 200, "image/png", f.read()


def load(name):
    with open(os.path.join(DATA, name), encoding="utf-8") as f:
        return json.load(f)


# The app's server (/api). Auth, code confirmation and purchase validation are the licence server:
# they always refuse, in answers signed as FixiphoneServerResponse.isValid checks them.
SIGN_KEY = "YOUR_SIGN_KEY"
SKU_FIXIPHONE = "ru.fenvebex.fixiphonelauncher.fixiphone"


def signed(salt, fields):
    """Adds the signature: md5 of the key, the sorted "name=value" of the fields, then the salt."""
    data = "".join(sorted("%s=%s" % item for item in fields.items()))
    fields["sign"] = hashlib.md5((SIGN_KEY + data + salt).encode("utf-8")).hexdigest()
    return answer_json(fields)


@route("/api/auth")
def auth(query):
    # 102: no phone given; 105: the phone has no fixiphone subscription.
    phone = query.get("phone", "")
    stat = "105" if phone else "102"
    return signed(query.get("salt", ""), {"ph": phone, "sku": SKU_FIXIPHONE, "stat": stat, "token": ""})


@route("/api/sms_code")
def sms_code(query):
    # 103: the SMS with the code was sent.
    return signed(query.get("salt", ""), {"ph": query.get("phone", ""), "stat": "103"})


@route("/api/confirm_code")
def confirm_code(query):
    # 106: wrong code.
    return signed(query.get("salt", ""), {"ph": query.get("phone", ""), "stat": "106"})


@route("/api/validate_purchase")
def validate_purchase(query):
    # 105: the SKU is not owned.
    return signed(query.get("salt", ""), {"ph": "", "sku": query.get("sku", ""), "stat": "105", "token": ""})


@route("/api/latest_version")
def latest_version(query):
    return answer_json(load("latest_version.json"))


@route("/api/stats")
def stats(query):
    return answer_json({"stat": "0"})


# Animation packs: the list names every pack of data/animation_packs.json; each pack's zip, for
# every density, holds one placeholder frame under each file name its animation reads.
PACKS = load("animation_packs.json")
DENSITIES = ["ldpi", "mdpi", "tvdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"]


@route("/api/animations")
def animations(query):
    items = "".join(
        "<animation><id>%s</id><url>/files/animation_resources</url><filename>%s.zip</filename>"
        "<userstatus>%d</userstatus></animation>" % (pack, pack, info["userstatus"])
        for pack, info in PACKS.items())
    return 200, "text/xml; charset=utf-8", "<animations>%s</animations>" % items


def placeholder_png(size=16, rgb=(255, 160, 0)):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def pack_zip(pack):
    def answer(query):
        buffer = io.BytesIO()
        with zipfile.ZipFile(buffer, "w", zipfile.ZIP_DEFLATED) as zip_file:
            for prefix, first, last in PACKS[pack]["frames"]:
                for number in range(first, last + 1):
                    zip_file.writestr("%s_%04d.png" % (prefix, number), placeholder_png())
        return 200, "application/zip", buffer.getvalue()
    return answer


for _density in DENSITIES:
    for _pack in PACKS:
        route("/files/animation_resources/%s/%s.zip" % (_density, _pack))(pack_zip(_pack))


# The weather API (/weather): the reading is derived from the coordinates, the temperature from
# the latitude and the sky from the longitude.
WEATHER_ICONS = ["01d", "02d", "03d", "04d", "09d", "10d", "11d", "13d", "50d"]


@route("/weather/weather")
def weather(query):
    lat, lon = float(query["lat"]), float(query["lon"])
    return answer_json({"coord": {"lat": lat, "lon": lon},
                        "weather": [{"icon": WEATHER_ICONS[int(abs(lon)) % len(WEATHER_ICONS)]}],
                        "main": {"temp": round(30 - abs(lat) * 0.6, 1)}})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
