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


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
