#!/usr/bin/env python3
"""Stand-in for the app's web API server and its H5 hosts, run for development and tests.

One process serves:
  * POST /webapi/api.do - the signed web API (method in header Wap-Method, reply envelope
    {responseCode, responseText, responseData});
  * the H5 pages of h5.shop.example / h5.mall.example / h5.store.example (any *.do path, any Host),
    including the WebTask probe /shop-h5/app/index.do (401 for an unknown app_session_id cookie);
  * /img/<name> images, /download/<name> the update package;
  * development aids for tests, not part of the real API (see Handler.dev):
    GET /stub/sms?phoneNo=..&purpose=reg|pwfind|phoneedit (latest SMS code, plain text),
    GET /stub/state?what=users|reports (JSON),
    GET /stub/give?userNo=..&orders=1,3,..&goods=P1001,..[&logistics=0]&favourites=P1001,.. (H5 checkout and
    favouriting stand-in: one order per trade state listed, with those goods; JSON list of order ids).
State lives in memory, seeded from seed.json at start. Python 3.11 standard library only.

    python3 stub_server.py [--port 80] [--host 127.0.0.1] [--app-key K] [--secret S]
                           [--data seed.json] [--base-url http://localhost]
--app-key/--secret default to $CYRILIA_API_KEY/$CYRILIA_API_SECRET, else cyrilia-app/cyrilia-secret.
The JVM reaches the H5 host names through the hosts file ../hosts (-Djdk.net.hosts.file).
"""
import argparse
import errno
import hashlib
import itertools
import json
import os
import random
import re
import sys
import threading
import time
import traceback
import uuid
from datetime import datetime, timedelta
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
OK, BAD_PARAM, BIZ_FAIL, BAD_SIGN, NO_SESSION, NO_METHOD, INTERNAL = (
    "100000", "100001", "100002", "100003", "100004", "100005", "100009")
SIGN_HEADERS = ["Wap-App-Key", "Wap-Version", "Wap-Method", "Wap-Sign-Method", "Wap-Timestamp"]
REPORT_KEYS = ["commuId", "reportType", "reportPhone", "reportAddress", "reportContext"]
SESSION_TTL = 30 * 24 * 3600
CODE_TTL = 10 * 60
PHONE_RE = re.compile(r"^1\d{10}$")
STATE_LABELS = ["待发货", "待付款", "退款中", "待签收", "已完成", "已退款", "已关闭", "已取消"]


def log(msg):
    print(msg, flush=True)


def now_str():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def sign_of(secret, mapping):
    """secret + k1v1k2v2... (keys in Java String order) + secret, MD5 lower hex."""
    return md5(secret + "".join(k + mapping[k] for k in sorted(mapping)) + secret)


def money(x):
    return "%.2f" % x


class ApiError(Exception):
    def __init__(self, code, text):
        Exception.__init__(self, text)
        self.code, self.text = code, text


def ok(data=None, text="操作成功"):
    return text, data


def need(cond, text, code=BIZ_FAIL):
    if not cond:
        raise ApiError(code, text)


# ---------------------------------------------------------------- state

class Store:
    def __init__(self, seed, base_url, secret):
        self.lock = threading.RLock()
        self.base = base_url.rstrip("/")
        self.secret = secret
        self.seq = itertools.count(100001)
        self.version, self.splash, self.pay = seed["version"], seed["splash"], seed["pay"]
        self.welcome, self.refund_contact = seed["welcomeCoupon"], seed["refundContact"]
        self.buttons = seed["buttons"]
        self.cities, self.districts = seed["cities"], seed["districts"]
        self.communities, self.ads = seed["communities"], seed["ads"]
        self.products = {p["code"]: p for p in seed["products"]}
        self.users, self.orders = {}, {}
        self.sessions = {}   # sid -> {"userNo", "expires"}
        self.codes = {}      # (purpose, phone) -> {"code", "expires", "userNo"}
        self.reports = []
        for u in seed["users"]:
            u = dict(u)
            for o in u.pop("orders", []):
                self.orders[o["orderID"]] = dict(o, userNo=u["userNo"], deleted=False)
            self.users[u["userNo"]] = u

    def next_id(self, prefix):
        return "%s%d" % (prefix, next(self.seq))

    def url(self, path):
        return self.base + path

    def img(self, name):
        return name if name.startswith("http") else self.url("/img/" + name)

    # users and sessions
    def find_user(self, key, field=None):
        for u in self.users.values():
            if key and (u["phoneNo"] == key if field == "phoneNo" else key in (u["loginName"], u["phoneNo"])):
                return u
        return None

    def new_session(self, u):
        sid = uuid.uuid4().hex
        self.sessions[sid] = {"userNo": u["userNo"], "expires": time.time() + SESSION_TTL}
        return sid

    def session_user(self, sid):
        s = self.sessions.get(sid or "")
        if s and s["expires"] < time.time():
            del self.sessions[sid]
            s = None
        return self.users.get(s["userNo"]) if s else None

    def drop_sessions(self, user_no):
        for sid in [k for k, v in self.sessions.items() if v["userNo"] == user_no]:
            del self.sessions[sid]

    def user_json(self, u, sid):
        return {"userNo": u["userNo"], "userName": u["userName"], "loginName": u["loginName"],
                "email": u["email"], "phoneNo": u["phoneNo"], "userSession": sid, "gender": int(u["gender"]),
                "cityName": u["cityName"], "districtName": u["districtName"], "commuName": u["commuName"],
                "commuId": u["commuId"], "districtId": u["districtId"], "cityId": u["cityId"],
                "updateFlag": u["updateFlag"], "address": u["address"], "provinceId": u["provinceId"],
                "provinceName": u["provinceName"], "birthday": u["birthday"],
                "userIntegral": int(u.get("userIntegral", 0))}

    # SMS codes
    def make_code(self, purpose, phone, user_no=None):
        code = "%06d" % random.randrange(1000000)
        self.codes[(purpose, phone)] = {"code": code, "expires": time.time() + CODE_TTL, "userNo": user_no}
        log("SMS %s %s %s" % (purpose, phone, code))

    def check_code(self, purpose, phone, code, consume=False, user_no=None):
        c = self.codes.get((purpose, phone))
        need(c and code and c["code"] == code and c["expires"] >= time.time()
             and (user_no is None or c["userNo"] == user_no), "验证码错误")
        if consume:
            del self.codes[(purpose, phone)]

    # regions
    def region(self, req):
        """Region fields from the request; names missing in the request are filled from the seed lists."""
        city = next((c for c in self.cities if c["id"] == req.p("cityId")), {})
        dist = next((d for d in self.districts if d["id"] == req.p("districtId")), {})
        comm = next((c for c in self.communities if c["id"] == req.p("commuId")), {})
        return {"provinceId": req.p("provinceId") or city.get("provinceId", ""),
                "provinceName": city.get("provinceName", ""),
                "cityId": req.p("cityId"), "cityName": req.p("cityName") or city.get("cityName", ""),
                "districtId": req.p("districtId"),
                "districtName": req.p("districtName") or dist.get("districtName", ""),
                "commuId": req.p("commuId"), "commuName": req.p("commuName") or comm.get("commuName", "")}

    # orders
    def user_order(self, u, order_no):
        o = self.orders.get(order_no)
        need(order_no, "缺少订单号", BAD_PARAM)
        need(o and o["userNo"] == u["userNo"] and not o["deleted"], "订单不存在")
        return o

    def goods_json(self, g):
        p = self.products.get(g["code"], {})
        gift = bool(g.get("gift"))
        sale = "0.00" if gift else p.get("sellingPrice", "0.00")
        imgs = p.get("images") or [""]
        return {"goodsId": p.get("id", ""), "goodsTitle": p.get("name", ""), "goodsPic": self.img(imgs[0]),
                "goodsCode": g["code"], "goodsPrice": p.get("price", "0.00"), "salePrice": sale,
                "goodsDiscountPrice": sale, "discountCash": g.get("discountCash", "0.00"),
                "goodsNum": str(g["num"]), "isGift": "1" if gift else "0",
                "goodsAttributes": g.get("attributes", [])}

    def order_total(self, o):
        total = 0.0
        for g in o["goods"]:
            gj = self.goods_json(g)
            total += float(gj["salePrice"]) * int(g["num"]) - float(gj["discountCash"])
        return money(max(total, 0.0))

    def order_json(self, o):
        return {"orderID": o["orderID"], "priceReal": self.order_total(o),
                "ordersGoodsNum": str(sum(int(g["num"]) for g in o["goods"])),
                "tradeState": int(o["tradeState"]),
                "buttonList": self.buttons.get(str(o["tradeState"]), []),
                "orderGooods": [self.goods_json(g) for g in o["goods"]]}

    def fav_json(self, code):
        p = self.products[code]
        rb = p.get("rushbuy")
        return {"product": {"id": p["id"], "name": p["name"], "price": p["price"],
                            "sellingPrice": p["sellingPrice"], "discount": p["discount"],
                            "saleStatus": p["saleStatus"], "code": p["code"],
                            "productImages": [{"url": self.img(n)} for n in p["images"]]},
                "giftsGoods": [{"goodsCode": c, "goodsTitle": self.products.get(c, {}).get("name", "")}
                               for c in p.get("gifts", [])],
                "actRushbuyGoodsRelVo": {"id": rb["id"] if rb else None,
                                         "startTime": rb["startTime"] if rb else "",
                                         "endTime": rb["endTime"] if rb else "",
                                         "systemTime": now_str()}}


class Req:
    def __init__(self, params, headers, files):
        self.params, self.headers, self.files = params, headers, files
        self.user = None

    def p(self, key):
        """Body param first, then a same-named header (case-insensitive); missing -> ""."""
        v = self.params.get(key)
        if v is None:
            v = self.headers.get(key.lower(), "")
        return v.strip()


# ---------------------------------------------------------------- API methods

API = {}


def api(name, auth="-"):
    """auth: "-" public, "S" session required, "Su" session + optional body userNo that must match."""
    def deco(fn):
        API[name] = (fn, auth)
        return fn
    return deco


@api("user.login")
def user_login(st, req):
    name, pw = req.p("loginName"), req.params.get("pw", "")
    need(name and pw, "请输入用户名和密码", BAD_PARAM)
    u = st.find_user(name)
    need(u and u["pw"] == pw, "用户名或密码错误")
    return ok(st.user_json(u, st.new_session(u)), "登录成功")


@api("user.reg_login")
def user_reg_login(st, req):
    phone, pw = req.p("phoneNo"), req.params.get("pw", "")
    need(PHONE_RE.match(phone), "手机号码格式不正确", BAD_PARAM)
    need(6 <= len(pw) <= 20, "密码长度应为6-20位", BAD_PARAM)
    need(not st.find_user(phone), "手机已经被占用")
    st.check_code("reg", phone, req.p("verifyCode"), consume=True)
    u = dict(st.region(req), userNo=str(10000000 + next(st.seq)), loginName=phone, phoneNo=phone, pw=pw,
             userName="", email="", gender=0, birthday="", address="", updateFlag="01", userIntegral=0,
             invitationCode=req.p("invitationCode"), addresses=[], coupons=[], favourites=[])
    start = datetime.now()
    u["coupons"].append({"cashId": st.next_id("CASH"), "cashTitle": st.welcome["cashTitle"],
                         "cashVal": st.welcome["cashVal"], "validStartTimeStr": start.strftime("%Y-%m-%d"),
                         "validEndTimeStr": (start + timedelta(days=st.welcome["days"])).strftime("%Y-%m-%d"),
                         "used": False})
    st.users[u["userNo"]] = u
    data = st.user_json(u, st.new_session(u))
    data["validateInfo"] = {"responseCode": OK, "responseText": "注册成功，赠送您一张现金券"}
    return ok(data, "注册成功")


@api("user.loginout")
def user_loginout(st, req):
    sid = req.p("userSession") or req.headers.get("wap-user-session", "")
    st.sessions.pop(sid, None)
    return ok(None, "退出成功")


@api("vc.send.reg")
def vc_send_reg(st, req):
    phone = req.p("phoneNo")
    need(PHONE_RE.match(phone), "手机号码格式不正确", BAD_PARAM)
    need(not st.find_user(phone), "手机已经被占用")
    st.make_code("reg", phone)
    return ok(None, "验证码已发送")


@api("vc.check.reg")
def vc_check_reg(st, req):
    st.check_code("reg", req.p("phoneNo"), req.p("verifyCode"))
    return ok(None, "验证码正确")


@api("vc.send.pw.find")
def vc_send_pw_find(st, req):
    phone = req.p("phoneNo")
    need(PHONE_RE.match(phone), "手机号码格式不正确", BAD_PARAM)
    need(st.find_user(phone, "phoneNo"), "该手机号未注册")
    st.make_code("pwfind", phone)
    return ok(None, "验证码已发送")


@api("user.pw.find")
def user_pw_find(st, req):
    phone, pw = req.p("phoneNo"), req.params.get("pw", "")
    need(6 <= len(pw) <= 20, "密码长度应为6-20位", BAD_PARAM)
    u = st.find_user(phone, "phoneNo")
    need(u, "该手机号未注册")
    st.check_code("pwfind", phone, req.p("verifyCode"), consume=True)
    u["pw"] = pw
    st.drop_sessions(u["userNo"])
    return ok(None, "密码已找回")


@api("user.pw.edit", "Su")
def user_pw_edit(st, req):
    u, pw = req.user, req.params.get("pw", "")
    need(u["pw"] == req.params.get("oldPw", ""), "原密码错误")
    need(6 <= len(pw) <= 20, "密码长度应为6-20位", BAD_PARAM)
    u["pw"] = pw
    st.drop_sessions(u["userNo"])
    return ok(None, "密码修改成功")


@api("user.info.edit", "S")
def user_info_edit(st, req):
    u, name = req.user, req.p("loginName")
    changed = "0"
    if name and name != u["loginName"]:
        need(not u["updateFlag"].startswith("1"), "登录名只能修改一次")
        need(5 <= len(name) <= 25 and not re.search(r"[\u4e00-\u9fff]", name), "登录名格式不正确", BAD_PARAM)
        other = st.find_user(name)
        need(not other or other is u, "登录名已被占用")
        u["loginName"], u["updateFlag"], changed = name, "1", "1"
    for key in ("userName", "email", "birthday"):
        if key in req.params:
            u[key] = req.p(key)
    if "address" in req.params or "houseNum" in req.params:
        u["address"] = req.p("address") or req.p("houseNum")
    if req.p("gender").isdigit():
        u["gender"] = int(req.p("gender"))
    if req.p("commuId"):
        u.update(st.region(req))
    return ok({"loginNameUpdate": changed}, "修改成功")


@api("vc.send.phone.edit", "Su")
def vc_send_phone_edit(st, req):
    phone = req.p("phoneNo")
    need(PHONE_RE.match(phone), "手机号码格式不正确", BAD_PARAM)
    need(phone != req.user["phoneNo"], "新手机号与原号码相同")
    need(not st.find_user(phone), "手机已经被占用")
    st.make_code("phoneedit", phone, req.user["userNo"])
    return ok(None, "验证码已发送")


@api("user.phoneno.edit", "S")
def user_phoneno_edit(st, req):
    u, phone = req.user, req.p("phoneNo")
    if not phone:   # a check sent without phoneNo uses the phone of the latest pending code
        pending = [(k[1], v) for k, v in st.codes.items() if k[0] == "phoneedit" and v["userNo"] == u["userNo"]]
        need(pending, "校验码错误")
        phone = max(pending, key=lambda kv: kv[1]["expires"])[0]
    need(not st.find_user(phone) or st.find_user(phone) is u, "手机已经被占用")
    st.check_code("phoneedit", phone, req.p("verifyCode"), consume=True, user_no=u["userNo"])
    u["phoneNo"] = phone
    return ok(None, "手机号修改成功")


def page(items, req, default_size=15):
    size = int(req.p("pageSize")) if req.p("pageSize").isdigit() and int(req.p("pageSize")) > 0 else default_size
    index = int(req.p("pageIndex")) if req.p("pageIndex").isdigit() else 0
    return items[index * size:(index + 1) * size]


COUPON_KEYS = ["cashId", "cashTitle", "cashVal", "validStartTimeStr", "validEndTimeStr"]
ADDRESS_KEYS = ["shippAddNo", "consignee", "phoneNo", "addressDetail", "addressAllstr", "zipcode", "isDefault"]


@api("user.coupon.info", "Su")
def user_coupon_info(st, req):
    coupons = [c for c in req.user["coupons"] if not c.get("used")]
    return ok([{k: c[k] for k in COUPON_KEYS} for c in page(coupons, req)])


@api("user.shippadd.get", "Su")
def user_shippadd_get(st, req):
    addrs = sorted(reversed(req.user["addresses"]), key=lambda a: a["isDefault"] != "1")
    return ok([{k: a.get(k, "") for k in ADDRESS_KEYS} for a in addrs])


def address_fields(req):
    consignee, phone = req.p("consignee"), req.p("phoneNo")
    need(consignee and len(consignee) <= 20, "收货人不能为空且不超过20字", BAD_PARAM)
    need(PHONE_RE.match(phone), "手机号码格式不正确", BAD_PARAM)
    need(req.p("addressAllstr"), "收货地址不能为空", BAD_PARAM)
    return {"consignee": consignee, "phoneNo": phone, "addressDetail": req.p("addressDetail"),
            "addressAllstr": req.p("addressAllstr"), "zipcode": req.p("zipcode")}


def keep_one_default(addrs, chosen=None):
    if chosen is not None:
        for a in addrs:
            a["isDefault"] = "1" if a is chosen else "0"
    if addrs and not any(a["isDefault"] == "1" for a in addrs):
        addrs[-1]["isDefault"] = "1"


@api("user.shippadd.add", "Su")
def user_shippadd_add(st, req):
    addrs = req.user["addresses"]
    a = dict(address_fields(req), shippAddNo=st.next_id("A"), isDefault="0")
    addrs.append(a)
    keep_one_default(addrs, a if req.p("isDefault") == "1" or len(addrs) == 1 else None)
    return ok(None, "添加成功")


def user_address(req):
    a = next((a for a in req.user["addresses"] if a["shippAddNo"] == req.p("shippAddNo")), None)
    need(a, "收货地址不存在")
    return a


@api("user.shippadd.edit", "Su")
def user_shippadd_edit(st, req):
    a = user_address(req)
    a.update(address_fields(req))
    addrs = req.user["addresses"]
    if req.p("isDefault") == "1":
        keep_one_default(addrs, a)
    elif req.p("isDefault") == "0" and a["isDefault"] == "1" and len(addrs) > 1:
        a["isDefault"] = "0"
        keep_one_default([x for x in addrs if x is not a])
    return ok(None, "修改成功")


@api("user.shippadd.del", "Su")
def user_shippadd_del(st, req):
    a = user_address(req)
    req.user["addresses"].remove(a)
    keep_one_default(req.user["addresses"])
    return ok(None, "删除成功")


@api("order.query.condition", "S")
def order_query_condition(st, req):
    mine = [o for o in st.orders.values() if o["userNo"] == req.user["userNo"] and not o["deleted"]
            and (not req.p("tradeState") or str(o["tradeState"]) == req.p("tradeState"))]
    mine.sort(key=lambda o: (o["createTime"], o["orderID"]), reverse=True)
    return ok({"orders": [st.order_json(o) for o in page(mine, req)]})


@api("order.cancel", "S")
def order_cancel(st, req):
    o = st.user_order(req.user, req.p("orderNo"))
    need(o["tradeState"] == 1, "当前订单状态不能取消")
    o["tradeState"] = 7
    return ok(None, "订单已取消")


@api("order.refundOrder", "S")
def order_refund(st, req):
    o = st.user_order(req.user, req.p("orderNo"))
    need(o["tradeState"] == 0, "当前订单状态不能申请退款")
    o["tradeState"] = 2
    o["refund"] = dict(st.refund_contact, deliveryId=st.next_id("RF"), deliveryNo="RF" + o["orderID"],
                       time=now_str())
    return ok(None, "退款申请已提交")


@api("order.delete", "S")
def order_delete(st, req):
    o = st.user_order(req.user, req.p("orderNo"))
    need(o["tradeState"] in (4, 5, 6, 7), "当前订单状态不能删除")
    o["deleted"] = True
    return ok(None, "订单已删除")


@api("order.query.Logistics.info", "S")
def order_logistics(st, req):
    o = st.user_order(req.user, req.p("orderNo"))
    keys = ["deliveryId", "deliveryNo", "deliveryType", "deliveryUserName", "deliveryPhoneNo",
            "deliveryName", "deliveryOrderNo"]
    if o["tradeState"] in (2, 5):
        src = dict(o.get("refund") or st.refund_contact, deliveryType="1")
    else:
        src = o.get("logistics")
        need(src, "暂无物流信息")
    return ok({k: src.get(k, "") for k in keys})


@api("get.pay.trade.sign.info", "S")
def pay_sign(st, req):
    mode = req.p("paymentMode")
    need(mode in ("ALIPAY", "WE_CHAT"), "不支持的支付方式", BAD_PARAM)
    o = st.user_order(req.user, req.p("payload"))
    need(o["tradeState"] == 1, "订单不是待付款状态")
    total, goods = st.order_total(o), [st.goods_json(g) for g in o["goods"]]
    subject = goods[0]["goodsTitle"] + ("等%d件商品" % len(goods) if len(goods) > 1 else "")
    if mode == "ALIPAY":
        fields = [("partner", st.pay["alipayPartner"]), ("seller_id", st.pay["alipaySeller"]),
                  ("out_trade_no", o["orderID"]), ("subject", subject), ("body", subject),
                  ("total_fee", total),
                  ("service", "mobile.securitypay.pay"), ("payment_type", "1"),
                  ("_input_charset", "utf-8"), ("it_b_pay", "30m")]
        text = "&".join('%s="%s"' % kv for kv in fields)
        return ok(text + '&sign="%s"&sign_type="MD5"' % md5(text + st.secret))
    ts = str(int(time.time()))
    d = {"appid": st.pay["wxAppId"], "partnerid": st.pay["wxPartnerId"],
         "prepayid": "wx" + md5(o["orderID"] + total)[:30], "package": "Sign=WXPay",
         "noncestr": md5(o["orderID"] + ts), "timestamp": ts}
    d["sign"] = md5("&".join("%s=%s" % (k, d[k]) for k in sorted(d)) + "&key=" + st.secret).upper()
    return ok(d)


@api("user.favr.goods.list", "Su")
def favr_list(st, req):
    codes = [c for c in req.user["favourites"] if c in st.products]
    return ok({"dataset": [st.fav_json(c) for c in page(codes, req)]})


@api("user.favr.goods.del", "Su")
def favr_del(st, req):
    codes = [c.strip() for c in req.p("productCodes").split(",") if c.strip()]
    need(codes, "请选择要删除的商品", BAD_PARAM)
    favs = req.user["favourites"]
    need(any(c in favs for c in codes), "收藏商品不存在")
    favs[:] = [c for c in favs if c not in codes]
    return ok(None, "删除成功")


@api("csm.city.get.all")
def city_all(st, req):
    return ok(st.cities)


@api("csm.dist.get.all")
def dist_all(st, req):
    return ok(st.districts)


@api("csm.commu.get.all")
def commu_all(st, req):
    return ok(st.communities)


@api("ad.selectAdList")
def ad_list(st, req):
    plat, commu = req.p("plat") or "1", req.p("commuId")
    size = int(req.p("pageSize")) if req.p("pageSize").isdigit() else 7
    ads = [a for a in st.ads if a.get("plat", "1") == plat and (not a.get("commuIds") or commu in a["commuIds"])]
    ads.sort(key=lambda a: not a.get("commuIds"))   # the community's own ads first
    return ok([{"id": a["id"], "title": a["title"], "type": a["type"], "img": st.img(a["img"]),
                "content": a["content"]} for a in ads[:size]])


@api("version.checked")
def version_checked(st, req):
    v = st.version["versionNo"]
    return ok({"versionNo": v, "downloadUrl": st.url("/download/app-%s.apk" % v)})


@api("appLoad.getImg")
def app_load_img(st, req):
    return ok({"lastModify": st.splash["lastModify"], "url": st.img(st.splash["img"])})


@api("get.time")
def get_time(st, req):
    return ok(now_str())


@api("checkreport.info.upload", "S")
def report_upload(st, req):
    need(req.p("reportContext") or req.files, "报修内容不能为空", BAD_PARAM)
    rep = {k: req.p(k) for k in REPORT_KEYS}
    rep["commuId"] = rep["commuId"] or req.user["commuId"]
    rep.update(userNo=req.user["userNo"], reportTime=now_str(), status="0", files=req.files)
    st.reports.append(rep)
    return ok(None, "发布成功")


# ---------------------------------------------------------------- HTTP plumbing

def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype, re.I)
    need(m, "缺少multipart边界", BAD_PARAM)
    fields, files = {}, []
    for chunk in body.split(b"--" + m.group(1).encode("latin-1"))[1:]:
        if chunk.startswith(b"--"):
            break
        head, _, data = chunk.lstrip(b"\r\n").partition(b"\r\n\r\n")
        data = data[:-2] if data.endswith(b"\r\n") else data
        head = head.decode("utf-8", "replace")
        disp = re.search(r"(?im)^content-disposition:(.*)$", head)
        disp = disp.group(1) if disp else ""
        name = re.search(r'(?:^|;)\s*name="([^"]*)"', disp)
        fname = re.search(r'(?:^|;)\s*filename="([^"]*)"', disp)
        name = name.group(1) if name else ""
        ct = re.search(r"(?im)^content-type:\s*([^;\r\n]*)(?:.*charset=\"?([\w-]+))?", head)
        if fname is None:
            try:
                fields[name] = data.decode(ct.group(2) if ct and ct.group(2) else "utf-8")
            except (LookupError, UnicodeDecodeError):
                fields[name] = data.decode("utf-8", "replace")
        else:
            files.append({"field": name, "name": fname.group(1) or name, "size": len(data),
                          "type": ct.group(1).strip() if ct else "application/octet-stream", "data": data})
    return fields, files


def parse_cookies(header):
    out = {}
    for item in (header or "").split(";"):
        k, _, v = item.strip().partition("=")
        if k:
            out.setdefault(k, v.strip().strip('"'))
    return out


PAGES = {"app/index.do": "首页", "shoppingCart/shoppingCartList.do": "购物车",
         "app/appGoBuyingStation.do": "抢购台", "app/goods.do": "商品详情", "app/cashCouponList.do": "现金券",
         "app/baiLuYuanIndex.do": "白露园", "app/checkReportList.do": "报检报修", "app/helpCenter.do": "帮助中心",
         "aboutProtocol.do": "注册协议", "app/orderDetail.do": "订单详情", "app/keepOnPayOrder.do": "支付订单",
         "shoppingCart/addShoppingCart.do": "购物车", "app/about.do": "关于我们"}
H5_PREFIXES = ("/shop-h5/", "/mall-h5/", "/store-h5/", "/h5/")


class Handler(BaseHTTPRequestHandler):
    store = app_key = secret = None
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def send(self, code, body, ctype="text/html; charset=utf-8", extra=None):
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def read_body(self):
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            out = b""
            while True:
                n = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if n == 0:
                    while self.rfile.readline().strip():
                        pass
                    return out
                out += self.rfile.read(n)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def headers_dict(self):
        """Lower-case name -> value; values re-read as UTF-8 (http.server decodes them as Latin-1)."""
        out = {}
        for k, v in self.headers.items():
            try:
                v = v.encode("latin-1").decode("utf-8")
            except (UnicodeEncodeError, UnicodeDecodeError):
                pass
            out[k.lower()] = v
        return out

    def do_GET(self):
        self.route(b"")

    def do_HEAD(self):
        self.route(b"")

    def do_POST(self):
        self.route(self.read_body())

    def route(self, body):
        parts = urlsplit(self.path)
        path, query = parts.path, dict(parse_qsl(parts.query, keep_blank_values=True))
        try:
            if path == "/webapi/api.do":
                return self.api_call(body)
            if path.startswith("/stub/"):
                code = self.dev(path, query)
            elif path.startswith("/img/"):
                code = self.image(path[5:])
            elif path.startswith("/download/"):
                code = self.download(path[10:])
            elif path.endswith(".do"):
                code = self.h5(path, query)
            else:
                code = 404
                self.send(404, "not found\n", "text/plain; charset=utf-8")
        except Exception:
            traceback.print_exc()
            code = 500
            self.send(500, "internal error\n", "text/plain; charset=utf-8")
        log("%s %s %s" % (self.command, self.path, code))

    # web API
    def api_call(self, body):
        st, h = self.store, self.headers_dict()
        method = h.get("wap-method", "")
        text, data = None, None
        try:
            need(self.command == "POST", "请使用POST", BAD_PARAM)
            ctype = h.get("content-type", "")
            multipart = ctype.lower().startswith("multipart/")
            if multipart:
                params, files = parse_multipart(body, ctype)
            else:
                params, files = dict(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True)), []
            self.check_sign(params, h, multipart)
            need(method in API, "未知的方法: " + method, NO_METHOD)
            fn, auth = API[method]
            req = Req(params, h, files)
            with st.lock:
                if auth != "-":
                    req.user = st.session_user(h.get("wap-user-session") or params.get("userSession"))
                    need(req.user, "登录已失效，请重新登录", NO_SESSION)
                    need(auth == "S" or not params.get("userNo") or params["userNo"] == req.user["userNo"],
                         "登录已失效，请重新登录", NO_SESSION)
                text, data = fn(st, req)
            code = OK
        except ApiError as e:
            code, text = e.code, e.text
        except Exception:
            traceback.print_exc()
            code, text = INTERNAL, "服务器内部错误"
        env = {"responseCode": code, "responseText": text}
        if data is not None:
            env["responseData"] = data
        self.send(200, json.dumps(env, ensure_ascii=False), "application/json; charset=utf-8")
        log("API %s %s" % (method or "-", code))

    def check_sign(self, params, h, multipart):
        need(h.get("wap-app-key") == self.app_key, "无效的应用标识", BAD_SIGN)
        got = h.get("wap-sign", "").lower()
        five = {n: h[n.lower()] for n in SIGN_HEADERS if n.lower() in h}
        bases = [params]
        if multipart:   # report keys may travel as headers and be signed with the text parts
            bases.append({**{k: h[k.lower()] for k in REPORT_KEYS if k.lower() in h}, **params})
        for base in bases:
            if sign_of(self.secret, {**base, **five}) == got:
                return
        raise ApiError(BAD_SIGN, "签名错误")

    # development aids (not part of the real server): SMS codes, state snapshots
    def dev(self, path, q):
        st = self.store
        with st.lock:
            if path == "/stub/sms":
                c = st.codes.get((q.get("purpose", ""), q.get("phoneNo", "")))
                if not c:
                    self.send(404, "no code\n", "text/plain; charset=utf-8")
                    return 404
                self.send(200, c["code"], "text/plain; charset=utf-8")
                return 200
            if path == "/stub/give":
                u = st.users.get(q.get("userNo", ""))
                if not u:
                    self.send(404, "no user\n", "text/plain; charset=utf-8")
                    return 404
                goods = [{"code": c, "num": 1, "attributes": []} for c in q.get("goods", "P1001").split(",") if c]
                made = []
                for s in [x for x in q.get("orders", "").split(",") if x]:
                    oid = st.next_id("2099")
                    st.orders[oid] = {"orderID": oid, "createTime": now_str(), "tradeState": int(s), "goods": goods,
                                      "userNo": u["userNo"], "deleted": False,
                                      "logistics": None if q.get("logistics") == "0" else {
                                          "deliveryId": "D" + oid, "deliveryNo": "DN" + oid, "deliveryType": "2",
                                          "deliveryName": "顺丰速运", "deliveryOrderNo": "SF" + oid}}
                    made.append(oid)
                u["favourites"] += [c for c in q.get("favourites", "").split(",") if c in st.products]
                self.send(200, json.dumps(made), "application/json; charset=utf-8")
                return 200
            if path == "/stub/state":
                if q.get("what") == "reports":
                    out = [dict(r, files=[{"name": f["name"], "size": f["size"], "field": f["field"]}
                                          for f in r["files"]]) for r in st.reports]
                else:
                    out = [dict(u, sessions=sum(1 for s in st.sessions.values() if s["userNo"] == u["userNo"]))
                           for u in st.users.values()]
                self.send(200, json.dumps(out, ensure_ascii=False, indent=1), "application/json; charset=utf-8")
                return 200
        self.send(404, "not found\n", "text/plain; charset=utf-8")
        return 404

    def image(self, name):
        if re.match(r"^[\w.-]+$", name) and os.path.isfile(os.path.join(HERE, "img", name)):
            with open(os.path.join(HERE, "img", name), "rb") as f:
                self.send(200, f.read(), "image/png" if name.endswith(".png") else "application/octet-stream")
            return 200
        self.send(404, "not found\n", "text/plain; charset=utf-8")
        return 404

    def download(self, name):
        v = self.store.version["versionNo"]
        if name != "app-%s.apk" % v:
            self.send(404, "not found\n", "text/plain; charset=utf-8")
            return 404
        data = ("cyrilia stub update package %s\n" % v).encode("ascii") * 16
        self.send(200, data, "application/vnd.android.package-archive",
                  {"Content-Disposition": 'attachment; filename="%s"' % name})
        return 200

    # H5 pages
    def h5(self, path, q):
        st = self.store
        sid = parse_cookies(self.headers.get("Cookie")).get("app_session_id", "")
        with st.lock:
            user = st.session_user(sid) if sid else None
            if sid and not user:
                self.send(401, "<html><head><title>请重新登录</title></head><body>会话已失效</body></html>")
                return 401
            rest = next((path[len(p):] for p in H5_PREFIXES if path.startswith(p)), None)
            title = PAGES.get(rest) if rest is not None else None
            if not title:
                self.send(404, "<html><head><title>页面不存在</title></head><body>404</body></html>")
                return 404
            lines = self.page_lines(rest, q, user)
        who = escape(user["loginName"]) if user else "游客"
        html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head><body>"
                "<h1>%s</h1><p>用户：%s</p><ul>%s</ul></body></html>"
                % (title, title, who, "".join("<li>%s</li>" % escape(x) for x in lines)))
        self.send(200, html)
        return 200

    def page_lines(self, rest, q, user):
        st = self.store
        arg = lambda k: q.get(k, "").strip().strip("'\" ")
        if rest == "app/goods.do":
            p = st.products.get(arg("code"))
            return ["%s ￥%s" % (p["name"], p["sellingPrice"])] if p else ["商品不存在"]
        if user and rest in ("app/orderDetail.do", "app/keepOnPayOrder.do", "shoppingCart/addShoppingCart.do"):
            o = st.orders.get(arg("orderNo"))
            if o and o["userNo"] == user["userNo"]:
                return ["订单 %s %s ￥%s" % (o["orderID"], STATE_LABELS[o["tradeState"]], st.order_total(o))]
            return ["订单不存在"]
        if user and rest == "app/cashCouponList.do":
            return ["%s %s元" % (c["cashTitle"], c["cashVal"]) for c in user["coupons"] if not c.get("used")]
        if user and rest == "app/checkReportList.do":
            return ["%s %s (%d张图片)" % (r["reportTime"], r["reportContext"], len(r["files"]))
                    for r in st.reports if r["userNo"] == user["userNo"]]
        return []


def main():
    ap = argparse.ArgumentParser(description="Stub web API + H5 server for the cyrilia app")
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--app-key", default=os.environ.get("CYRILIA_API_KEY", "cyrilia-app"))
    ap.add_argument("--secret", default=os.environ.get("CYRILIA_API_SECRET", "cyrilia-secret"))
    ap.add_argument("--data", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--base-url", default=None)
    args = ap.parse_args()
    base = args.base_url or "http://localhost" + ("" if args.port == 80 else ":%d" % args.port)
    with open(args.data, encoding="utf-8") as f:
        Handler.store = Store(json.load(f), base, args.secret)
    Handler.app_key, Handler.secret = args.app_key, args.secret
    try:
        httpd = ThreadingHTTPServer((args.host, args.port), Handler)
    except OSError as e:
        if e.errno == errno.EADDRINUSE:
            log("A server is already running on %s:%d" % (args.host, args.port))
            sys.exit(0)
        raise
    log("stub server listening on http://%s:%d (base URL %s)" % (args.host, args.port, base))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
