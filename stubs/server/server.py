#!/usr/bin/env python3
"""Stand-in server for the launcher, serving on localhost:8765 (or the port given as the first argument).

It stands in for the app's own server (/api/...), the download host (/files/...), the weather API
(/weather/...) and the YouTube Data API (/youtube/v3/...). Each endpoint is one function in ROUTES.
"""
import json
import os
import sys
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


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
