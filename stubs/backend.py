#!/usr/bin/env python3
"""Stand-in for the app's backend (https://www.app-backend.example/API/index.php), which can't be had here.

A small working replacement with all state in memory: `python3 stubs/backend.py PORT` serves
POST /API/index.php?p=NAME on 127.0.0.1, reads a JSON body and answers {"code": "200", "msg": ...}.
Push delivery to devices is not rebuilt: sendPushNotification records the notification and prints it.
"""
import json
import secrets
import string
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock
from urllib.parse import parse_qs, urlparse

PER_REFER_POINTS = 20
POINTS_CONVERSION = 10  # rupees for 100 points
users = {}  # fb_id -> {"code", "points", "used", "applied"}
used_devices = set()
history = []  # one row per points change, with its owner's fb_id
notifications = []
lock = Lock()


def user(fb_id):
    if fb_id not in users:
        codes = {u["code"] for u in users.values()}
        code = None
        while code is None or code in codes:
            code = "".join(secrets.choice(string.ascii_uppercase + string.digits) for _ in range(6))
        users[fb_id] = {"code": code, "points": 0, "used": "0", "applied": False}
    return users[fb_id]


def add_row(fb_id, points, transaction_type, status, username):
    history.append({"fb_id": fb_id, "id": str(len(history) + 1), "points": str(points),
                    "transaction_type": transaction_type, "status": status,
                    "created": time.strftime("%Y-%m-%d %H:%M:%S"), "username": username})


def get_refer_points(body):
    u = user(str(body.get("fb_id", "")))
    return [{"refer_code": u["code"], "refer_points": str(u["points"]),
             "per_refer_points": str(PER_REFER_POINTS), "points_conversion": str(POINTS_CONVERSION),
             "refer_code_used": u["used"],
             "device_used": "1" if body.get("device_id") in used_devices else "0"}]


def apply_refer_code(body):
    fb_id, device = str(body.get("fb_id", "")), body.get("device_id")
    me = user(fb_id)
    code = str(body.get("code", "")).strip().upper()
    owner = next((k for k, u in users.items() if u["code"] == code), None)
    if owner is None:
        return "Invalid refer code"
    if owner == fb_id:
        return "Can't use your own code"
    if me["applied"] or device in used_devices:
        return "A refer code was already used"
    name = str(body.get("name", ""))
    for who in (owner, fb_id):
        users[who]["points"] += PER_REFER_POINTS
        add_row(who, PER_REFER_POINTS, "referral ", "approved", name)
    me["used"], me["applied"] = "1", True
    if device:
        used_devices.add(device)
    return "Success"


def refer_skip(body):
    user(str(body.get("fb_id", "")))["used"] = "1"
    return "Skipped"


def send_push_notification(body):
    notifications.append(body)
    print("notification " + json.dumps(body, sort_keys=True), flush=True)
    return "Notification sent"


def redeem_points(body):
    fb_id = str(body.get("fb_id", ""))
    u = user(fb_id)
    try:
        points = int(body.get("points", 0))
    except (TypeError, ValueError):
        return "Invalid points"
    if points <= 0 or points > u["points"]:
        return "You don't have enough points"
    u["points"] -= points
    add_row(fb_id, points, "redeem", "pending", "")
    return "Success"


def get_refer_history(body):
    fb_id = str(body.get("fb_id", ""))
    return [{k: v for k, v in row.items() if k != "fb_id"} for row in reversed(history) if row["fb_id"] == fb_id]


ENDPOINTS = {"getReferPoints": get_refer_points, "applyReferCode": apply_refer_code,
             "referSkip": refer_skip, "sendPushNotification": send_push_notification,
             "redeemPoints": redeem_points, "getReferHistory": get_refer_history}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlparse(self.path)
        endpoint = ENDPOINTS.get(parse_qs(url.query).get("p", [""])[0]) if url.path == "/API/index.php" else None
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            body = None
        if endpoint is None or not isinstance(body, dict):
            answer = {"code": "201", "msg": "Unknown request"}
        else:
            with lock:
                answer = {"code": "200", "msg": endpoint(body)}
        data = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
