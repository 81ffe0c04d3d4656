#!/usr/bin/env python3
"""Stand-in for the app's server (the real one can't be had): answers every address ApiConfig names
from its own state, in memory. Run: python3 stubs/server.py [--port 8765] [--audit CODE ...] [--notice LINE ...]
--audit names the channel codes whose isAudit is true; --notice gives the home screen's notice lines."""
import argparse, json, secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

p = argparse.ArgumentParser()
p.add_argument("--port", type=int, default=8765)
p.add_argument("--audit", nargs="*", default=["official"])
p.add_argument("--notice", nargs="*", default=["欢迎使用手机清理", "删除的文件无法恢复，请谨慎操作"])
args = p.parse_args()

users = {}  # username -> {password, token, upfile_num, is_vip}
tokens = {}  # token -> username
statistics = {}  # "type/name" -> count
PAGES = {"/h5/engineer.html": "微信删除", "/h5/banner.html": "专业恢复"}


def user(body):
    return users.get(tokens.get(body.get("token")))


def login(body):
    name, pwd = body.get("username"), body.get("password")
    if not name or not pwd:
        return {"status": 0, "msg": "请输入账号和密码"}
    u = users.setdefault(name, {"password": pwd, "token": secrets.token_hex(16), "upfile_num": 0, "is_vip": 0})
    if u["password"] != pwd:
        return {"status": 0, "msg": "密码错误"}
    tokens[u["token"]] = name
    return {"status": 1, "msg": "登录成功", "token": u["token"]}


def detail(body):
    u = user(body)
    if not u:
        return {"status": 0, "msg": "请先登录", "data": None}
    name = tokens[body["token"]]
    return {"status": 1, "data": {"username": name, "avatar": "/avatar/%s.png" % name,
                                  "upfile_num": u["upfile_num"], "is_vip": u["is_vip"]}}


def up_num(body):
    u = user(body)
    counts = [v for k, v in body.items() if k.startswith("up") and k.endswith("_num") and isinstance(v, int)]
    if not u or not counts:
        return {"status": 0, "msg": "请先登录" if not u else "没有数量"}
    u["upfile_num"] += sum(counts)
    return {"status": 1, "msg": "ok"}


def open_vip(body):
    u = user(body)
    if not u:
        return {"status": 0, "msg": "请先登录"}
    u["is_vip"] = 1
    return {"status": 1, "msg": "ok"}


def statistic(body):
    key = "%s/%s" % (body.get("type"), body.get("name"))
    statistics[key] = statistics.get(key, 0) + 1
    return {"status": 1, "count": statistics[key]}


ROUTES = {
    "/user/login": login,
    "/user/detail": detail,
    "/user/upNum": up_num,
    "/user/openVip": open_vip,
    "/app/scrollBar": lambda body: {"status": 1, "data": args.notice},
    "/app/channel": lambda body: {"status": 1, "data": [{"isAudit": body.get("code") in args.audit}]},
    "/app/statistics": statistic,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, code, kind, text):
        data = text.encode()
        self.send_response(code)
        self.send_header("Content-Type", kind + "; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        route = ROUTES.get(self.path)
        if not route:
            return self.answer(404, "application/json", '{"status":0,"msg":"not found"}')
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.answer(400, "application/json", '{"status":0,"msg":"bad json"}')
        self.answer(200, "application/json", json.dumps(route(body), ensure_ascii=False))

    def do_GET(self):
        title = PAGES.get(self.path)
        if not title:
            return self.answer(404, "text/html", "<h1>404</h1>")
        self.answer(200, "text/html", "<!doctype html><title>%s</title><h1>%s</h1>" % (title, title))


if __name__ == "__main__":
    print("stand-in server on http://localhost:%d/" % args.port, flush=True)
    ThreadingHTTPServer(("localhost", args.port), Handler).serve_forever()
