# Stand-in for the app's outside servers, for tests and the start example:
# the ad service's online-config server (/config/getData), its config CDN (/cdn/<md5>.json),
# its session-event upload server (/log/upload), the GameAnalytics REST API (/<game key>/init
# and /<game key>/events) and the game's exchange-code server (/Game/code?verifycode=...).
# Received events are kept in memory and shown at /stub/log and /stub/ga.
# Usage: python3 stub_server.py [port]   (default 18931, binds 127.0.0.1 only)
import base64
import gzip
import hashlib
import hmac
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data", "apps.json"), encoding="utf-8") as f:
    APPS = json.load(f)
with open(os.path.join(HERE, "data", "codes.json"), encoding="utf-8") as f:
    CODES = json.load(f)

LOG_EVENTS = []
GA_EVENTS = []


def md5_hex(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def ga_sign(secret, body):
    return base64.b64encode(hmac.new(secret.encode("utf-8"), body, hashlib.sha256).digest()).decode("ascii")


def compact(obj):
    return json.dumps(obj, separators=(",", ":"), ensure_ascii=False)


def known_app(key):
    return key in APPS["apps"] or key in APPS["cdn"]


def ga_secret(game_key):
    for app in list(APPS["apps"].values()) + list(APPS["cdn"].values()):
        if app["data"].get("ga_appkey") == game_key:
            return app["data"].get("ga_secret")
    return None


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, content_type="application/json; charset=utf-8"):
        data = (body if isinstance(body, str) else compact(body)).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/cdn/") and url.path.endswith(".json"):
            digest = url.path[len("/cdn/"):-len(".json")]
            entries = dict(APPS["apps"])
            entries.update(APPS["cdn"])
            for key, app in entries.items():
                if md5_hex(key) == digest:
                    copy = {"data": compact(app["data"])}
                    if "data_identifer" in app:
                        copy["data_identifer"] = app["data_identifer"]
                    return self.reply(200, copy)
            return self.reply(404, {"error": "not found"})
        if url.path == "/Game/code":
            code = parse_qs(url.query).get("verifycode", [""])[0]
            return self.reply(200, CODES.get(code, "0"), "text/plain; charset=utf-8")
        if url.path == "/stub/log":
            return self.reply(200, LOG_EVENTS)
        if url.path == "/stub/ga":
            return self.reply(200, GA_EVENTS)
        self.reply(404, {"error": "not found"})

    def do_POST(self):
        path = self.path.split("?")[0]  # not urlsplit: a GA path "//<key>/init" would parse as a host
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if path == "/config/getData":
            return self.reply(200, self.get_data(json.loads(raw)))
        if path == "/log/upload":
            if self.headers.get("Content-Encoding") == "gzip":
                raw = gzip.decompress(raw)
            return self.reply(200, self.log_upload(json.loads(raw)))
        parts = [p for p in path.split("/") if p]
        if len(parts) >= 2 and parts[-1] in ("init", "events"):
            secret = ga_secret(parts[-2])
            sent = self.headers.get("Authorization", "")
            if secret is None or not hmac.compare_digest(sent, ga_sign(secret, raw)):
                return self.reply(401, {"error": "unauthorized"})
            if parts[-1] == "init":
                return self.reply(200, {"enabled": True})
            GA_EVENTS.extend(json.loads(raw))
            return self.reply(200, {})
        self.reply(404, {"error": "not found"})

    def get_data(self, req):
        key = req.get("game_appkey", "")
        app = APPS["apps"].get(key)
        if app is None:
            return {"error_code": 20, "error": "unknown app key"}
        if req.get("sign") != md5_hex(key + req.get("version", "") + req.get("channel", "") + req.get("timestamp", "")):
            return {"error_code": 11, "error": "bad sign"}
        if req.get("data_identifer") == app["data_identifer"]:
            return {"error_code": 10}
        return {"error_code": 0, "data_identifer": app["data_identifer"], "data": compact(app["data"]),
                "location_identifer": app["location_identifer"],
                "location_identifer_ttl": app["location_identifer_ttl"]}

    def log_upload(self, req):
        key = req.get("game_appkey", "")
        if not known_app(key):
            return {"error_code": 20}
        if req.get("sign") != md5_hex(key + req.get("timestamp", "") + "logupload"):
            return {"error_code": 11}
        LOG_EVENTS.extend(req.get("data", []))
        return {"error_code": 0}


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18931
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    sys.stderr.write("stub server on http://127.0.0.1:%d\n" % port)
    server.serve_forever()
